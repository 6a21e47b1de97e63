/*
 * Mutable bean describing one media item for playback: a local path and a network link, three
 * extra quality links, cover, name, duration, video flag, vendor, track id and a group of bd
 * string fields. Each field starts null, false or zero and changes only through its setter, which
 * stores the value as given with no checks. Nothing here ties the fields together, so choosing
 * between path, link and the quality links is left to callers.
 */
package com.garrebex.tv.logic.player.entity;

public class SMediaEntity {
    private String path;//本地地址
    private String link;//网络地址
    private String name;
    private String coverUrl;
    private long uid;
    /**
     * The bd fields are kept as strings, so numeric-looking ids are stored and returned exactly as
     * passed in.
     */
    private String bdUk;//百度uid（网盘）
    private String bdGroupTo;//百度组id
    private String bdGroupMsgId;//百度消息id
    private String bdGroupType;//百度组类型
    private String bdShareId;//百度网盘共享ID
    private String vendor;
    /**
     * Exposed as isVideo and setVideo, the bean naming for a boolean property called video.
     */
    private boolean isVideo;//是否为视频
    private float duration;//媒体时长
    /**
     * Stays 0 until set, so 0 cannot be told apart from no track id having been supplied.
     */
    private long videoTrackId;//视频轨道ID
    /**
     * The three quality links are independent of link; setting one leaves the others and link
     * unchanged.
     */
    private String sdLink;//标清网络地址
    private String hdLink;//高清网络地址
    private String fhdLink;//全高清网络地址

    public String getName() {
        return name;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getBdUk() {
        return bdUk;
    }

    public void setBdUk(String bdUk) {
        this.bdUk = bdUk;
    }

    public String getBdGroupTo() {
        return bdGroupTo;
    }

    public void setBdGroupTo(String bdGroupTo) {
        this.bdGroupTo = bdGroupTo;
    }

    public String getBdGroupMsgId() {
        return bdGroupMsgId;
    }

    public void setBdGroupMsgId(String bdGroupMsgId) {
        this.bdGroupMsgId = bdGroupMsgId;
    }

    public String getBdGroupType() {
        return bdGroupType;
    }

    public void setBdGroupType(String bdGroupType) {
        this.bdGroupType = bdGroupType;
    }

    public String getBdShareId() {
        return bdShareId;
    }

    public void setBdShareId(String bdShareId) {
        this.bdShareId = bdShareId;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public long getVideoTrackId() {
        return videoTrackId;
    }

    public void setVideoTrackId(long videoTrackId) {
        this.videoTrackId = videoTrackId;
    }

    public String getSdLink() {
        return sdLink;
    }

    public void setSdLink(String sdLink) {
        this.sdLink = sdLink;
    }

    public String getHdLink() {
        return hdLink;
    }

    public void setHdLink(String hdLink) {
        this.hdLink = hdLink;
    }

    public String getFhdLink() {
        return fhdLink;
    }

    public void setFhdLink(String fhdLink) {
        this.fhdLink = fhdLink;
    }
}
