/*
 * Callbacks through which CybergarageManager reports device list changes, push results, transport
 * state, playback control results and progress; every method has an empty default, so implementers
 * override only the events they need.
 */
package com.android.cybergarage.upnp;

import java.util.ArrayList;

import org.cybergarage.upnp.Device;

public interface CybergarageStatusListener {

    default void onDeviceListChanged(ArrayList<Device> list) {
    }

    default void onDevicePush(boolean success) {
    }

    default void onDeviceState(String state) {
    }

    default void onDevicePause(boolean pause) {
    }

    default void onDevicePlay(boolean play) {
    }

    default void onDeviceSeek(boolean seek) {
    }

    default void onDeviceProgress(String currentTime, String totalTime) {
    }

    default void onDeviceStop(boolean stop) {
    }

}
