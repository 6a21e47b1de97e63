package com.garrebex.tv.logic.player.entity;

/**
 * A track's lyric as the backend describes it: where to download the encrypted file and when it
 * last changed.
 */
public class LyricEntity {
    private long uid;
    private long trackId;
    private String safeUrl;//加密歌词地址
    private String updated;//ISO-8601 时间

    public long getUid() {
        return uid;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getSafeUrl() {
        return safeUrl;
    }

    public String getUpdated() {
        return updated;
    }
}
