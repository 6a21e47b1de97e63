/*
 * Holds process-wide values in statics: the context here, and the package name in
 * AppCommon.PACKAGE_NAME, which every reader of that field then sees.
 */
package com.baidu.netdisk.kernel;

import android.content.Context;

import com.baidu.netdisk.kernel.architecture.AppCommon;

public class ApplicationUtil {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void setPackageName(String packageName) {
        AppCommon.PACKAGE_NAME = packageName;
    }
}
