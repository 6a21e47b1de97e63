/*
 * Lists the four file operations, each with its lowercase string value.
 */
package com.baidu.netdisk.external.operation

enum class OperationType(val value: String) {
    COPY("copy"),
    MOVE("move"),
    RENAME("rename"),
    DELETE("delete")
}
