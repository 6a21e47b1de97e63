package com.garrebex.tv.plugins.http;

/**
 * The backend's envelope: code 0 means success and data holds the payload; otherwise msg tells why.
 */
public class BaseResp<T> {
    public static final int SUCCESS = 0;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
