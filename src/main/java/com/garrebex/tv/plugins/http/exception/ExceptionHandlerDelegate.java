/*
 * Keeps a Context and a ResponseExceptionListener, and forwards any Throwable to that listener
 * together with the Context to get back an HttpException.
 */
package com.garrebex.tv.plugins.http.exception;

import android.content.Context;

public class ExceptionHandlerDelegate {

    private Context mContext;

    private ResponseExceptionListener mResponseExceptionListener;

    public ExceptionHandlerDelegate(Context context ,ResponseExceptionListener responseExceptionListener) {
        mContext = context;
        mResponseExceptionListener = responseExceptionListener;
    }

    public HttpException handleException(Throwable t) {
        // This can be null, as ResponseExceptionListener.EMPTY returns null for every Throwable.
        return mResponseExceptionListener.handleException(mContext, t);
    }

}
