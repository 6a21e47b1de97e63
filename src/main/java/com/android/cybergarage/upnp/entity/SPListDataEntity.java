package com.android.cybergarage.upnp.entity;

/**
 * The argument of the "list" command: vendor says who serves the media, data is that vendor's
 * play list as JSON text.
 */
public class SPListDataEntity {

    private String vendor;
    private String data;

    public String getVendor() {
        return vendor;
    }

    public String getData() {
        return data;
    }
}
