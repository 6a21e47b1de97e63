package com.garrebex.tv.logic.ws;

/**
 * Push messages, called on the socket's event thread.
 */
public interface ITVPusherListener {

    /**
     * A large payload, joined from the pieces sent between "dStart" and "dEnd" under one uuid.
     */
    void onReceiveBigData(String data);

    /**
     * Any other message, as it came ("message" or "command" event).
     */
    default void onReceive(String message) {}
}
