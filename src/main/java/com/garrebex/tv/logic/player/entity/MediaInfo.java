/*
 * Immutable holder of one playable link, its resolution label and a bd-video flag, all fixed at
 * construction.
 */
package com.garrebex.tv.logic.player.entity;

public class MediaInfo {
    private final String resolution;
    private final String link;
    private final boolean isBdVideo;

    public String getResolution() {
        return resolution;
    }

    public String getLink() {
        return link;
    }

    public boolean isBdVideo() {
        return isBdVideo;
    }

    /**
     * Takes the link before the resolution, the reverse of the field order.
     */
    public MediaInfo(String link, String resolution, boolean isBdVideo) {
        this.link = link;
        this.resolution = resolution;
        this.isBdVideo = isBdVideo;
    }
}
