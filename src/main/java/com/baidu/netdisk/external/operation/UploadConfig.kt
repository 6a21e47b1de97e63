/*
 * Upload settings: two concurrent uploads, count limit -1, and FAIL on duplicates by default.
 */
package com.baidu.netdisk.external.operation

data class UploadConfig(
    val uploadConcurrency: Int = 2,
    val maxUploadFileCount: Int = -1,//上传文件个数最大值
    val duplicateStrategy: DuplicateStrategy = DuplicateStrategy.FAIL,
)
