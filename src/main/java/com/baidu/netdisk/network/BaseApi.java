/*
 * Adds the parameters that every logged-in request shares. A token is derived once from bduss as
 * an MD5 hex string. handlerParams adds it as bdstoken unless the caller already supplied that
 * name, and setHttpRequest turns on appending of common params for every GET and POST request that
 * Api builds.
 */
package com.baidu.netdisk.network;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.encode.MD5Util;
import com.baidu.netdisk.network.interceptor.IFallbackInterceptor;
import com.baidu.netdisk.network.request.HttpParams;
import com.baidu.netdisk.network.request.HttpRequest;

/**
 * 标记登录后所有接口通用的参数
 */
public abstract class BaseApi extends Api {

    private static final String TAG = "BaseApi";

    private static final String BDSTOKEN = "bdstoken";

    protected final String mBduss;

    protected final String mUid;

    private final String mBdstoken;

    protected BaseApi(String bduss, String uid, IFallbackInterceptor fallbackInterceptor) {
        super(bduss, uid, fallbackInterceptor);
        mBduss = bduss;
        mUid = uid;
        // With an empty bduss the token stays null and no bdstoken is ever added.
        mBdstoken = TextUtils.isEmpty(bduss) ? null : MD5Util.createMD5WithHex(bduss, false);
    }

    @Override
    protected HttpParams handlerParams(HttpParams params) {
        // Null is replaced so the token can still be added, and non-null params are changed in
        // place.
        if (params == null) {
            params = new HttpParams();
        }
        // A bdstoken already supplied by the caller is kept, not overwritten.
        if (!TextUtils.isEmpty(mBdstoken) && !params.containsName(BDSTOKEN)) {
            params.add(BDSTOKEN, mBdstoken);
        }
        return params;
    }

    @Override
    protected void setHttpRequest(HttpRequest request) {
        request.setAppendParams(true);
    }

}
