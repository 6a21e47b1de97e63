/*
 * Works out whether the current process is one of two mirroring service processes and turns that
 * into an index (0, 1 or 2) and a matching name suffix. getServiceIndex finds this process's name
 * by looking up its pid among the running app processes, then compares that name with two names
 * read from the application's manifest meta-data. getServiceSuffix calls getServiceIndex again on
 * each call.
 */
package com.baidu.netdisk.base

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Process
import com.baidu.netdisk.BaseApplication

/**
 * mirroring1/2进程选择器
 */
class ApaasServicePicker {

    fun getServiceIndex(): Int {
        //当前进程id
        val mypid = Process.myPid()
        //当前进程名
        val manager = BaseApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = manager.runningAppProcesses
        val currentProcessName = processes.firstOrNull {
            it.pid == mypid
        }?.processName
        // If this pid is not listed, the result is 0, the same as for a process that matches
        // neither mirroring name.
        currentProcessName ?: return 0
        val packageManager = BaseApplication.mContext.packageManager
        val appInfo: ApplicationInfo = packageManager.getApplicationInfo(
            BaseApplication.mContext.packageName, PackageManager.GET_META_DATA
        )
        val mirroring1Name = appInfo.metaData?.getString("NetdiskServiceMirroring1") ?: ""
        // The match uses containment, not equality. An empty meta-data value is skipped because
        // every string contains "". Mirroring1 is checked first, so a name containing both values
        // returns 1.
        if (mirroring1Name.isNotEmpty() && currentProcessName.contains(mirroring1Name)) {
            return 1
        }
        val mirroring2Name = appInfo.metaData?.getString("NetdiskServiceMirroring2") ?: ""
        if (mirroring2Name.isNotEmpty() && currentProcessName.contains(mirroring2Name)) {
            return 2
        }
        return 0
    }

    fun getServiceSuffix(): String {
        // For example, index 2 gives ".mirroring2". Index 0 gives an empty suffix.
        return when (getServiceIndex()) {
            1 -> {
                ".mirroring1"
            }

            2 -> {
                ".mirroring2"
            }

            else -> {
                ""
            }
        }
    }
}
