/*
 * Event carrying one integer play mode, unchecked for range and replaceable after construction
 * through its setter.
 */
package com.garrebex.tv.logic.player.event;

public class EventPlayModeChanged {

    private int playMode;

    public EventPlayModeChanged(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }
}
