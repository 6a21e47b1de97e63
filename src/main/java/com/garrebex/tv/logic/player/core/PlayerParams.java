/*
 * A mutable holder for everything one prepare call needs: where to load the media from, how to
 * name and identify it, its resolution, user agent and token, where to start, whether it is video,
 * and the bd-prefixed strings. Each setter returns this, so calls chain, for example new
 * PlayerParams().setLink(url).setUid(7).setStartPosition(0). Any field that is never set stays
 * null, 0 or false.
 */
package com.garrebex.tv.logic.player.core;

/**
 * @Description: 播放器参数，用来传递参数到播放器中
 */
public class PlayerParams {
    private String link;
    private String name;
    private String resolution;
    private String userAgent;
    private String accessToken;
    private String bdShareId;
    private String bdGroupType;
    private String bdGroupMsgId;
    private String bdGroupTo;
    private String bdUk;
    /**
     * Duration is held as a float, unlike the long uid and start position, and getDuration returns
     * it unchanged.
     */
    private float duration;
    private long uid;
    /**
     * Stays 0 when setStartPosition is never called.
     */
    private long startPosition;
    /**
     * False by default; setVideo(true) sets it and isVideo reads it.
     */
    private boolean isVideo;

    public boolean isVideo() {
        return isVideo;
    }

    public PlayerParams setVideo(boolean video) {
        isVideo = video;
        return this;
    }

    public String getLink() {
        return link;
    }

    public PlayerParams setLink(String link) {
        this.link = link;
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public PlayerParams setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public PlayerParams setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public float getDuration() {
        return duration;
    }

    public PlayerParams setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public PlayerParams setUid(long uid) {
        this.uid = uid;
        return this;
    }

    /**
     * Returns this like the other setters, so it can sit anywhere in a chain.
     */
    public PlayerParams setStartPosition(long startPosition) {
        this.startPosition = startPosition;
        return this;
    }
    public long getStartPosition() {
        return startPosition;
    }

    public String getBdUk() {
        return bdUk;
    }

    /**
     * The bd-prefixed values are stored as given, with no checks, and read back as null when never
     * set.
     */
    public PlayerParams setBdUk(String bdUk) {
        this.bdUk = bdUk;
        return this;
    }



    public String getBdGroupTo() {
        return bdGroupTo;
    }

    public PlayerParams setBdGroupTo(String bdGroupTo) {
        this.bdGroupTo = bdGroupTo;
        return this;
    }

    public String getBdGroupMsgId() {
        return bdGroupMsgId;
    }

    public PlayerParams setBdGroupMsgId(String bdGroupMsgId) {
        this.bdGroupMsgId = bdGroupMsgId;
        return this;
    }

    public String getBdGroupType() {
        return bdGroupType;
    }

    public PlayerParams setBdGroupType(String bdGroupType) {
        this.bdGroupType = bdGroupType;
        return this;
    }

    public String getBdShareId() {
        return bdShareId;
    }

    public PlayerParams setBdShareId(String bdShareId) {
        this.bdShareId = bdShareId;
        return this;
    }


    public String getName() {
        return name;
    }

    public PlayerParams setName(String name) {
        this.name = name;
        return this;
    }

    public String getResolution() {
        return resolution;
    }

    public PlayerParams setResolution(String resolution) {
        this.resolution = resolution;
        return this;
    }
}
