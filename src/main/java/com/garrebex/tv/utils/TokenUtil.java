/*
 * Holds one process-wide device token in a static field, null until set.
 */
package com.garrebex.tv.utils;

public class TokenUtil {
    private static String deviceToken = null;

    public static void setToken(String token) {
        deviceToken = token;
    }

    public static String getToken() {
        return deviceToken;
    }
}
