package com.garrebex.tv.logic.player.event;

/**
 * Tells subscribers that something changed; the action names what ("updateList": the playlist).
 */
public class EventUpdate {

    private final String action;

    public EventUpdate(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
