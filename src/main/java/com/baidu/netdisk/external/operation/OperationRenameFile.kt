/*
 * Serializable entry pairing a file path with its new name.
 */
package com.baidu.netdisk.external.operation

import java.io.Serializable

data class OperationRenameFile(
    val path: String,
    val newname: String
) : Serializable
