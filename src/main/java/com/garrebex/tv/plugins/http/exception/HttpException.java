package com.garrebex.tv.plugins.http.exception;

/**
 * A failed request: the envelope's or the HTTP status code (-1 when there was no answer) and its
 * message.
 */
public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
