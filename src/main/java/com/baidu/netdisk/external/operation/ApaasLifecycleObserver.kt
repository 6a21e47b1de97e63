package com.baidu.netdisk.external.operation

import android.content.Context

/**
 * APAAS模块生命周期回调
 */
interface ApaasLifecycleObserver {
    /**
     * 初始化
     */
    fun init(context: Context)

    /**
     * 反初始化
     */
    fun uninit()
}
