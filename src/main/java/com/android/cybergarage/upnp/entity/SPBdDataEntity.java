/*
 * Holds the fields of a cloud-disk play list: the media entries, an access token, the start index,
 * a resolution name and a vip flag. There is no constructor or setter, so each field keeps its
 * null, 0 or false default unless something fills it from outside, as a JSON reader does.
 */
package com.android.cybergarage.upnp.entity;

import java.util.List;

/**
 * A play list from the cloud disk ("baidu"); playing starts at index.
 */
public class SPBdDataEntity {

    private List<SPBdMediaEntity> medias;
    private String accessToken;
    private int index;
    private String resolution;
    private boolean vip;

    public List<SPBdMediaEntity> getMedias() {
        return medias;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getIndex() {
        return index;
    }

    public String getResolution() {
        return resolution;
    }

    public boolean isVip() {
        return vip;
    }
}
