/*
 * Callbacks the DLNA renderer raises for control actions, plus a JSON position query.
 */
package com.android.cybergarage.upnp;

public interface IDLNAMediaListener {
    void onPlaybackStateChanged(String state);

    void onMediaMetadataChanged(String url, String title, String custom);

    String onGetPositionInfo();

    void onSeekToChanged(String pos);
}
