/*
 * Holds the application context given to init; getContext returns null until init has run.
 */
package com.baidu.netdisk.network.util;

import android.content.Context;

public class NetworkInitConfig {

    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
