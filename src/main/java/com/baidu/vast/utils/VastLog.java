/*
 * Passes player error messages unchanged to Android's log at error level.
 */
package com.baidu.vast.utils;

import android.util.Log;

public class VastLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
