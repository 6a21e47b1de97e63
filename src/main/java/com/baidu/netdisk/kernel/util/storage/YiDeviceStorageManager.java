/*
 * Finds secondary storage through SecondaryStorageUtils, logging any exception and treating it as
 * absent or unavailable. Nothing is cached; each query calls the helper again.
 */
package com.baidu.netdisk.kernel.util.storage;

import android.os.Environment;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

import java.io.File;

/**
 * Yi系列设备存储实现
 */
class YiDeviceStorageManager extends DeviceStorageManager {

    private static final String TAG = "YiDeviceStorageManager";
    @Override
    public File getSecondaryStorageFile() {
        File file = null;
        try {
            file = SecondaryStorageUtils.getSecondaryExternalStorageDirectory();
        } catch (Exception e) {
            NetDiskLog.e(TAG, e.getMessage(), e);
        }
        return file;
    }

    @Override
    public String getSecondaryStoragePath() {
        File file = getSecondaryStorageFile();
        // A null directory yields a null path, which the base class's membership check treats as
        // no match.
        return file != null ? file.getAbsolutePath() : null;
    }

    @Override
    public boolean hasSecondaryStorage() {
        File secondFile = getSecondaryStorageFile();
        if (secondFile == null) {
            return false;
        }

        String secondPath = secondFile.getAbsolutePath();
        // A secondary directory that resolves to the same path as default storage is not counted,
        // so the same volume is never reported twice.
        if (secondPath.equals(getDefaultStoragePath())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isSecondaryStorageAvailable() {
        try {
            String secondaryState = SecondaryStorageUtils.getSecondaryExternalStorageState();
            // Compares with the mounted state ignoring case; a null state or any exception returns
            // false.
            if (secondaryState != null && Environment.MEDIA_MOUNTED.equalsIgnoreCase(secondaryState)) {
                return true;
            }
        } catch (Exception e) {
            NetDiskLog.e(TAG, e.getMessage(), e);
        }
        return false;
    }
}
