/*
 * Lists the choices for handling name conflicts in file operations, each carrying its own
 * lowercase string value.
 */
package com.baidu.netdisk.external.operation

enum class DuplicateType(val value: String) {

    /**
     * 如果出现冲突，该文件会失败
     */
    FAIL("fail"),

    /**
     * 如果出现冲突，该文件会以新名称命名
     */
    NEW_COPY("newcopy"),

    /**
     * 如果出现冲突，会覆盖已存在的文件
     */
    OVERWRITE("overwrite"),

    /**
     * 如果出现冲突，跳过该文件
     */
    SKIP("skip")
}
