/*
 * Chooses and caches the storage manager for the running device. A model named "u8800" whose
 * secondary directory exists gets the Huawei variant; every other device gets
 * DefaultDeviceStorageManager, built from the given context. Instances live in static fields, so
 * creator keeps returning the same object until recreator clears them and builds again.
 * YiDeviceStorageManager is never created here.
 */
package com.baidu.netdisk.kernel.util.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

/**
 * 设备存储工厂类
 */
@SuppressLint("DefaultLocale")
class DeviceStorageManagerFactory {

    private static final String TAG = "DeviceStorage";

    private static DefaultDeviceStorageManager sDefaultDeviceStorageManager = null;

    private static HuaweiU8800DeviceStorageManager sHuaweiU8800DeviceStorageManager = null;

    @SuppressWarnings("unused")
    private static YiDeviceStorageManager sYiDeviceStorageManager = null;

    /**
     * Lowercased once at class load, so the model comparison ignores case.
     */
    private static final String DEVICE_NAME = Build.MODEL.toLowerCase();

    private static final String HUAWEI_U8800 = "u8800";

    private Boolean mIsYiDevice = null;

    /**
     * 是否是华为U8800设备
     */
    private boolean isHuaweiU8800Device() {
        // Builds a throwaway Huawei manager on each call to test whether its secondary directory
        // exists. If it doesn't, the device falls back to the default manager.
        if (DEVICE_NAME != null && DEVICE_NAME.equals(HUAWEI_U8800)) {
            HuaweiU8800DeviceStorageManager huaweiU8800DeviceStorageManager =
                    new HuaweiU8800DeviceStorageManager();
            if (huaweiU8800DeviceStorageManager.isSecondaryStorageAvailable()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据设备类型创建存储实例
     * @param context
     */
    DeviceStorageManager creator(Context context){
        if (isHuaweiU8800Device()) {
            if (sHuaweiU8800DeviceStorageManager == null) {
                sHuaweiU8800DeviceStorageManager = new HuaweiU8800DeviceStorageManager();
            }

            return sHuaweiU8800DeviceStorageManager;
        } else {
            if (sDefaultDeviceStorageManager == null) {
                // The context is used only when the instance is first built; later calls return
                // the cached object and ignore the context passed in.
                sDefaultDeviceStorageManager = new DefaultDeviceStorageManager(context);
            }

            return sDefaultDeviceStorageManager;
        }
    }

    /**
     * 重新创建设备存储实例
     * @param context
     */
    DeviceStorageManager recreator(Context context){
        // 重置设备存储管理实例
        sDefaultDeviceStorageManager = null;
        // All cached instances are cleared before creator runs, so the device check is repeated
        // and a new object is built.
        sYiDeviceStorageManager = null;
        sHuaweiU8800DeviceStorageManager = null;
        return creator(context);
    }
}
