/*
 * Passes each level to android.util.Log with the caller's tag. String.valueOf turns a null message
 * into the text "null". The overload with a Throwable also logs that throwable's stack trace.
 */
package com.baidu.netdisk.kernel.architecture.debug;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log.
 */
public class NetDiskLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
