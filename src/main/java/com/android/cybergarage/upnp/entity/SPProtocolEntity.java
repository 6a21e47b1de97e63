package com.android.cybergarage.upnp.entity;

/**
 * The app's own cast command, read with Gson from SetAVTransportURI's CurrentCustom: cmd names
 * the command, data is its argument (JSON text for "list").
 */
public class SPProtocolEntity {

    private String cmd;
    private String data;

    public String getCmd() {
        return cmd;
    }

    public String getData() {
        return data;
    }
}
