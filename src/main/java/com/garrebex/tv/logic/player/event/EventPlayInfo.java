/*
 * Mutable carrier of the player's state, filled through setters and read through getters. Fields
 * keep Java defaults until set: 0 for state, duration, position and mode, null for media and
 * speed. The setters store any value as given, so nothing here keeps position within duration.
 */
package com.garrebex.tv.logic.player.event;

import com.garrebex.tv.logic.player.entity.SMediaEntity;

/**
 * A snapshot of the player: state, position and duration in milliseconds, the playing media (null
 * when none), play mode and speed text.
 */
public class EventPlayInfo {
    private int playState;
    private long duration;
    private long position;
    private SMediaEntity media;
    private int playMode;
    /**
     * Kept as text as given; nothing here parses it into a number.
     */
    private String speed;

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public SMediaEntity getMedia() {
        return media;
    }

    public void setMedia(SMediaEntity media) {
        this.media = media;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
