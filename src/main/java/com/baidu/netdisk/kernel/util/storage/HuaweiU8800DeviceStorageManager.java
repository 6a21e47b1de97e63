/*
 * Gives this device a fixed secondary storage root of "/HWUserData". hasSecondaryStorage always
 * returns true, and the storage counts as available only when that directory exists on disk.
 */
package com.baidu.netdisk.kernel.util.storage;

import java.io.File;

/**
 * 华为U8800设备存储实现
 */
class HuaweiU8800DeviceStorageManager extends DeviceStorageManager {

    private static final String TAG = "HuaweiU8800DeviceStorageManager";

    private final static String SECONDARY_STORAGE_PATH = "/HWUserData";

    @Override
    public File getSecondaryStorageFile() {
        return new File(getSecondaryStoragePath());
    }

    @Override
    public String getSecondaryStoragePath() {
        return SECONDARY_STORAGE_PATH;
    }

    @Override
    public boolean hasSecondaryStorage() {
        return true;
    }

    @Override
    public boolean isSecondaryStorageAvailable() {
        File file = getSecondaryStorageFile();
        // The file is always constructed here, so in practice only the existence check decides.
        return file != null && file.exists();
    }
}
