package com.baidu.netdisk.base;

import android.content.Context;

import com.baidu.netdisk.BaseApplication;

public class BaseInitializer {

    /**
     * Sets the SDK's global context and marks it initialised.
     */
    public static void init(Context context, boolean isMainProcess) {
        BaseApplication.mContext = context;
        BaseApplication.isInited = true;
    }
}
