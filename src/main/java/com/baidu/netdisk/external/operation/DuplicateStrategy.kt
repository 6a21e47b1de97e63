package com.baidu.netdisk.external.operation

/**
 * desc   : 重名处理策略
 *
 */
enum class DuplicateStrategy(val value: Int) {

    /**
     * 返回错误
     */
    FAIL(0),

    /**
     * 生成新的文件名
     */
    NEW_NAME(1),

    /**
     * 覆盖已有文件
     */
    OVERWRITE(3)
}
