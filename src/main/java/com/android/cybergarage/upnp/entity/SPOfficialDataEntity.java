package com.android.cybergarage.upnp.entity;

import java.util.List;

/**
 * A play list from the backend ("official"): a whole album when albumId is set, else the tracks
 * in trackIds; playing starts at index.
 */
public class SPOfficialDataEntity {

    private String accessToken;
    private long albumId;
    private List<Long> trackIds;
    private int index;
    private String resolution;

    public String getAccessToken() {
        return accessToken;
    }

    public long getAlbumId() {
        return albumId;
    }

    public List<Long> getTrackIds() {
        return trackIds;
    }

    public int getIndex() {
        return index;
    }

    public String getResolution() {
        return resolution;
    }
}
