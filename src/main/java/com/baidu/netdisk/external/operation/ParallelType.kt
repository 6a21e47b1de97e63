package com.baidu.netdisk.external.operation

/**
 * SYNC 同步操作
 * ADAPTIVE 自适应操作
 * ASYNC 异步操作
 */
enum class ParallelType(val value: Int) {
    /**
     * The int in value is distinct per constant, 0 through 2.
     */
    SYNC(0),
    ADAPTIVE(1),
    ASYNC(2)
}
