package com.garrebex.tv.logic.player.entity;

/**
 * A track as the backend sends it; filled by Gson from the field names.
 */
public class TrackEntity {
    private long uid;
    private String name;
    private String coverUrl;
    private String link;//网络地址
    private float duration;//时长，单位秒
    private long videoTrackId;//视频轨道ID，0 为无视频
    private String state;//NORMAL 或空为可播放

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLink() {
        return link;
    }

    public float getDuration() {
        return duration;
    }

    public long getVideoTrackId() {
        return videoTrackId;
    }

    public String getState() {
        return state;
    }
}
