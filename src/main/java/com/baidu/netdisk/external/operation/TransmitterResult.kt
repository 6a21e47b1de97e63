/*
 * Pairs an optional error with optional result data of any type.
 */
package com.baidu.netdisk.external.operation

data class TransmitterResult<T>(
    val errorInfo: ErrorInfo?,
    val data: T?
)
