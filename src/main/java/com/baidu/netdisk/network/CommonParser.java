package com.baidu.netdisk.network;

import com.google.gson.Gson;

/**
 * Parses a JSON reply into T. A reply with errno other than 0 is still returned as a T, so the
 * caller sees the server's error.
 */
public class CommonParser<T> {

    private final Class<T> mClass;

    public CommonParser(Class<T> clazz) {
        mClass = clazz;
    }

    public T parse(String body) {
        return new Gson().fromJson(body, mClass);
    }
}
