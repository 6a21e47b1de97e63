package com.baidu.netdisk.network.interceptor;

import org.json.JSONException;

/**
 * Decides which URLs a request is tried at, in order.
 */
public interface IFallbackInterceptor {

    boolean isHTTPS(String url);

    <T> T[] buildRequests(String url, Builder<T> builder) throws JSONException;

    interface Builder<T> {
        T[] init(int size);

        T build(String url) throws JSONException;
    }
}
