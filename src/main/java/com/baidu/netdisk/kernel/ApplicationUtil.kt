/*
 * Passes the given context and its package name to ApplicationUtil's setters.
 */
package com.baidu.netdisk.kernel

import android.content.Context

fun initApplication(context: Context) {
    ApplicationUtil.setContext(context)
    ApplicationUtil.setPackageName(context.packageName)
}
