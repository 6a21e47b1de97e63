package com.garrebex.tv.ui.webview;

import android.content.Context;

/**
 * The object a page sees as window.Android. The pages the app opens call no method on it.
 */
public class X5WebViewJavaScriptFunction {

    public X5WebViewJavaScriptFunction(Context context) {
    }
}
