/*
 * Implements the fallback interceptor without any fallback hosts. isHTTPS checks the scheme prefix
 * case-sensitively, so "HTTPS:" gives false. buildRequests asks the builder for a one-slot array
 * and fills it from the unchanged URL.
 */
package com.baidu.netdisk.base.network;

import com.baidu.netdisk.network.interceptor.IFallbackInterceptor;

import org.json.JSONException;

/**
 * Tries a request at its own URL only.
 */
public class FallbackManager implements IFallbackInterceptor {

    @Override
    public boolean isHTTPS(String url) {
        return url != null && url.startsWith("https:");
    }

    @Override
    public <T> T[] buildRequests(String url, Builder<T> builder) throws JSONException {
        T[] requests = builder.init(1);
        requests[0] = builder.build(url);
        return requests;
    }
}
