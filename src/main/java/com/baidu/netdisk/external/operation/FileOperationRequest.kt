/*
 * Bundles a file list with parallel and duplicate settings; deviceId and fromExclusive are
 * optional.
 */
package com.baidu.netdisk.external.operation

import java.io.Serializable

data class FileOperationRequest<T : Serializable>(
    val parallelType: ParallelType,
    val duplicateType: DuplicateType,
    val fileList: List<T>,
    val deviceId: String = "",
    val fromExclusive: Boolean = false
) : Serializable
