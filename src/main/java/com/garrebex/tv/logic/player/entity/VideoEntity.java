package com.garrebex.tv.logic.player.entity;

/**
 * A video track's links by resolution; a missing one is null.
 */
public class VideoEntity {
    private String sdUrl;//标清
    private String hdUrl;//高清
    private String fhdUrl;//全高清

    public String getSdUrl() {
        return sdUrl;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public String getFhdUrl() {
        return fhdUrl;
    }
}
