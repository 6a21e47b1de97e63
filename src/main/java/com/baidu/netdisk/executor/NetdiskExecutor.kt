/*
 * Provides a lazily built singleton, created under a lock, whose PriorityScheduler is already
 * started when callers receive it.
 */
package com.baidu.netdisk.executor

import com.baidu.netdisk.executor.job.PriorityScheduler

class NetdiskExecutor private constructor() {

    companion object {
        val instance: NetdiskExecutor by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NetdiskExecutor()
        }
    }

    val scheduler: PriorityScheduler = PriorityScheduler()


    init {
        scheduler.start()
    }
}
