package com.garrebex.tv.utils;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class StorageUtils {
    /**
     * Path of a lyric file inside the app's "lyric" directory, created if missing
     * @param targetFileName target file name
     * @return absolute path of the target file
     */

    public static  String getLyricDownloadPath(String targetFileName) {
        File rootDir = Utils.getApp().getFilesDir();
        File downloadDir = new File(rootDir, "lyric");
        if (!downloadDir.exists()) {
            // Create the "lyric" directory first, so callers can write to the returned path
            // without creating parent directories.
            downloadDir.mkdirs();
        }
        File targetFile = new File(downloadDir.getAbsolutePath(), targetFileName);
        return targetFile.getAbsolutePath();
    }

}
