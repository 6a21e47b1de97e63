/*
 * Base for per-device storage views. Default storage comes from ExternalStorageHelper and is
 * shared by every subclass, while secondary storage is left abstract. The static entry points
 * lazily build one shared DeviceStorageManagerFactory and delegate to it. Creation reuses the
 * factory's cached instance, and recreation drops cached instances first. The path membership
 * checks compare string prefixes against the storage root and return false for a null path or an
 * empty root.
 */
package com.baidu.netdisk.kernel.util.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.util.file.FileUtils;
import com.baidu.netdisk.utils.ExternalStorageHelper;

import java.io.File;

/**
 * 设备存储抽象类
 */

public abstract class DeviceStorageManager {

    /**
     * 根路径
     */
    public static final String ROOT = "/";

    private static final String TAG = "DeviceStorageManager";

    /**
     * Volatile is needed for the double-checked locking below, so that other threads never see a
     * half-built factory.
     */
    private static volatile DeviceStorageManagerFactory sDeviceStorageManagerFactory = null;

    /**
     * 创建设备存储实例
     * @param context
     */
    public static DeviceStorageManager createDevicesStorageManager(Context context){
        if(sDeviceStorageManagerFactory == null){
            synchronized (DeviceStorageManager.class){
                if(sDeviceStorageManagerFactory == null){
                    sDeviceStorageManagerFactory = new DeviceStorageManagerFactory();
                    // Only the very first creation runs inside the lock; every later call reaches
                    // the factory without locking.
                    return sDeviceStorageManagerFactory.creator(context);
                }
            }
        }
        return sDeviceStorageManagerFactory.creator(context);
    }

    /**
     * 重新创建设备存储实例
     * @param context
     */
    public static DeviceStorageManager recreateDevicesStorageManager(Context context){
        if(sDeviceStorageManagerFactory == null){
            synchronized (DeviceStorageManager.class){
                if(sDeviceStorageManagerFactory == null){
                    sDeviceStorageManagerFactory = new DeviceStorageManagerFactory();
                    return sDeviceStorageManagerFactory.recreator(context);
                }
            }
        }
        return sDeviceStorageManagerFactory.recreator(context);
    }

    /**
     * 获取默认存储
     */
    public File getDefaultStorageFile() {
        return ExternalStorageHelper.getDefaultStorageFile();
    }

    /**
     * 获取默认存储的路径
     */
    public String getDefaultStoragePath() {
        File defaultStorage = getDefaultStorageFile();
        // Returns null when there is no default storage, so callers must handle a missing path.
        return defaultStorage != null ? defaultStorage.getAbsolutePath() : null;
    }

    /**
     * 获取辅助存储
     */
    public abstract File getSecondaryStorageFile();

    /**
     * 获取辅助存储路径
     */
    public abstract String getSecondaryStoragePath();

    /**
     * 判断是否有默认存储
     */
    public boolean hasDefaultStorage() {
        return getDefaultStorageFile() != null;
    }

    /**
     * 判断是否有辅助存储
     */
    public abstract boolean hasSecondaryStorage();

    /**
     * 判断默认存储的状态是否为mounted
     */
    public boolean isDefaultStorageAvailable() {
        String state = ExternalStorageHelper.getExternalStorageState();
        // Only the exact MEDIA_MOUNTED state counts; a read-only mount or any other state returns
        // false.
        return Environment.MEDIA_MOUNTED.equals(state);
    };

    /**
     * 判断辅助存储的状态是否为mounted
     */
    public abstract boolean isSecondaryStorageAvailable();

    /**
     * 判断路径是否在默认存储上
     */
    public boolean isInDefaultStorage(String path) {
        if (!hasDefaultStorage()) {
            return false;
        }
        if (path == null) {
            return false;
        }

        // A null or empty root returns false rather than matching every path.
        String defaultPath = getDefaultStoragePath();
        if (TextUtils.isEmpty(defaultPath)) {
            return false;
        }

        // Appending the connector to a root without one keeps a sibling directory whose name
        // merely starts with the root, such as one ending in "2", from matching.
        if (defaultPath.endsWith(FileUtils.PATH_CONNECTOR)) {
            return path.startsWith(defaultPath);
        } else {
            return path.startsWith(defaultPath + FileUtils.PATH_CONNECTOR);
        }
    }

    /**
     * 判断路径是否在辅助存储上
     * @param path
     */
    public boolean isInSecondaryStorage(String path) {
        // Follows the same prefix rule as the default-storage check; it first requires the
        // subclass to report secondary storage, then a non-null path.
        if (!hasSecondaryStorage()) {
            return false;
        }

        if (path != null) {
            String secondaryPath = getSecondaryStoragePath();
            if (TextUtils.isEmpty(secondaryPath)) {
                return false;
            }

            if (secondaryPath.endsWith(FileUtils.PATH_CONNECTOR)) {
                return path.startsWith(secondaryPath);
            } else {
                return path.startsWith(secondaryPath + FileUtils.PATH_CONNECTOR);
            }
        }
        return false;
    }
}
