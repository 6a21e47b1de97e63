package com.garrebex.tv.logic.ws;

/**
 * One push message: a piece of a large payload sent between "dStart" and "dEnd" under one uuid,
 * or the markers themselves.
 */
public class TVEntity<T> {

    private String uuid;
    private T data;

    public TVEntity(String uuid, T data) {
        this.uuid = uuid;
        this.data = data;
    }

    public String getUuid() {
        return uuid;
    }

    public T getData() {
        return data;
    }
}
