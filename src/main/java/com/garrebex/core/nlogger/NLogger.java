/*
 * Logs through android.util.Log at debug, info or error level, with the message arguments joined
 * into one string.
 */
package com.garrebex.core.nlogger;

import android.util.Log;

/**
 * 日志工具：消息由各参数以空格拼接，经 android.util.Log 输出
 */
public final class NLogger {

    private NLogger() {
    }

    public static void d(String tag, Object... messages) {
        Log.d(tag, join(messages));
    }

    public static void i(String tag, Object... messages) {
        Log.i(tag, join(messages));
    }

    public static void e(String tag, Object... messages) {
        Log.e(tag, join(messages));
    }

    private static String join(Object... messages) {
        StringBuilder builder = new StringBuilder();
        for (Object message : messages) {
            // A space goes before every argument but the first, so d(tag, "a", 3, null) logs "a 3
            // null"; no arguments gives an empty message.
            if (builder.length() > 0) builder.append(' ');
            builder.append(message);
        }
        return builder.toString();
    }
}
