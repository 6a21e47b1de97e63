package com.baidu.netdisk.utils;

import android.content.Context;

import java.io.File;

public class ExternalStorageHelper {

    /**
     * Makes sure the app's external files folder exists.
     */
    public static void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }
}
