/*
 * OkHttp interceptor that rebuilds each outgoing request with JSON Accept and module headers, plus
 * a Bearer Authorization header from TokenUtil's token when the request lacks one. Any failure
 * while proceeding is rethrown as an IOException subclass.
 */
package com.garrebex.tv.plugins.http.interceptor;

import android.text.TextUtils;

import com.garrebex.tv.utils.TokenUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>描述：添加HTTP头的拦截器</p>
 */
public class HttpHeadInterceptor implements Interceptor {

    private static final String USER_AGENT = "NTT-Device-%s-%s";

    private static final String ACCEPT = "application/json";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        // 添加新的参数,其实用处不大，主要还是添加到新的Request对象方便
        HttpUrl authorizedUrl = oldRequest.url()
                .newBuilder()
                .build();

        // 新的请求信息
        Request.Builder builder = oldRequest.newBuilder()
                .url(authorizedUrl);
        // addHeader appends rather than replaces, so a request that already carries Accept or
        // module headers ends up with two values.
        builder.addHeader("Accept", ACCEPT);
        builder.addHeader("module", "CoreService");

        String authToken = "";
        String token = TokenUtil.getToken();
        if (!TextUtils.isEmpty(token)) {
            authToken = "Bearer " + token;
        }
        // A caller-supplied Authorization header is left untouched. Without one, the header is
        // only added when a token exists, so with no token the request goes out unauthenticated.
        if (oldRequest.header("Authorization") == null) {
            if (!TextUtils.isEmpty(authToken)) {
                builder.addHeader("Authorization", authToken);
            }
        }

        try {
            Request newRequest = builder.build();
            return chain.proceed(newRequest);
        } catch (Exception e) {
            // Every Exception here is wrapped, IOException included, so the cause stays attached.
            throw new IOExceptionWrapper("请求错误", e);
        }

    }

    static class IOExceptionWrapper extends IOException {
        IOExceptionWrapper(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
