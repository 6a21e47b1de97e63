/*
 * Holds process-wide static state: an application Context and two Service classes. Subclasses
 * register the classes through the protected setters, and other code reads them through the static
 * getters. Only mContext is volatile, so only its assignment is guaranteed visible across threads.
 */
package com.baidu.netdisk;

import android.app.Service;
import android.content.Context;

public class BaseApplication {
    private static Class<? extends Service> sAppBackgroundSchedulerService;
    public volatile static Context mContext = null;
    public static boolean isInited = false;
    public static boolean isEnableStartService = true;

    private static Class<? extends Service> sSchedulerService;

    public static Class<? extends Service> getAppBackgroundSchedulerService() {
        return sAppBackgroundSchedulerService;
    }

    /**
     * Returns null until something assigns mContext.
     */
    public static Context getInstance() {
        return mContext;
    }

    public static Class<? extends Service> getSchedulerService() {
        return sSchedulerService;
    }

    protected static void setAppBackgroundSchedulerService(Class<? extends Service> schedulerService) {
        sAppBackgroundSchedulerService = schedulerService;
    }

    protected static void setSchedulerService(Class<? extends Service> schedulerService) {
        sSchedulerService = schedulerService;
    }


}
