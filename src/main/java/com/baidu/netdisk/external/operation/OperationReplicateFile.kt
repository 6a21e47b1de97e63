/*
 * Serializable entry giving a source path, destination and new name.
 */
package com.baidu.netdisk.external.operation

import java.io.Serializable

data class OperationReplicateFile(
    val path: String,
    val dest: String,
    val newname: String
) : Serializable
