/*
 * Module-internal counterpart of FileOperationRequest with the same fields plus an operationType
 * string.
 */
package com.baidu.netdisk.external.operation

import java.io.Serializable

internal data class InnerFileOperation<T : Serializable>(
    val operationType: String,
    val parallelType: ParallelType,
    val duplicateType: DuplicateType,
    val fileList: List<T>,
    val deviceId: String = "",
    val fromExclusive: Boolean = false
) : Serializable
