package com.garrebex.tv.ui.webview;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class X5Utils {

    /**
     * Stores the cookie name=value for url, for the X5 WebViews of the app.
     */
    public static void addCookie(Context context, String url, String name, String value) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, name + "=" + value);
        cookieManager.flush();
    }
}
