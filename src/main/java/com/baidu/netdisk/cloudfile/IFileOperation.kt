package com.baidu.netdisk.cloudfile

import com.baidu.netdisk.external.operation.FileOperationRequest
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.OperationRenameFile
import com.baidu.netdisk.external.operation.OperationReplicateFile
import com.baidu.netdisk.external.operation.OperationResult
import com.baidu.netdisk.model.QuotaInfo

/**
 * Cloud disk file operations. Every call is asynchronous and delivers its outcome through the
 * callback instead of a return value. delete, copy, move and rename return an OperationResult. The
 * task id in a QueryOperationRequest is passed to queryOperation to check progress later.
 */
interface IFileOperation {

    /**
     * Get file list asynchrony.
     */
    fun getFileList(request: FileListRequest, callback: ITransmitterCallBack<CloudFileListInfo>)

    /**
     * Get file meta asynchrony.
     */
    fun getFileMeta(request: FileMetaRequest, callback: ITransmitterCallBack<FileMetaResult>)

    /**
     * Search file from cloud disk asynchronous.
     */
    fun searchFile(request: SearchFileRequest, callback: ITransmitterCallBack<SearchFileResult>)

    /**
     * Create a dir.
     */
    fun createDir(request: CreateDirRequest, callback: ITransmitterCallBack<CreateDirResponse>)

    /**
     * Delete file asynchronous.
     */
    fun delete(input: FileOperationRequest<String>, callback: ITransmitterCallBack<OperationResult>)

    /**
     * Copy file asynchronous.
     */
    fun copy(input: FileOperationRequest<OperationReplicateFile>, callback: ITransmitterCallBack<OperationResult>)

    /**
     * Move file asynchronous.
     */
    fun move(input: FileOperationRequest<OperationReplicateFile>, callback: ITransmitterCallBack<OperationResult>)

    /**
     * Rename file asynchronous.
     */
    fun rename(input: FileOperationRequest<OperationRenameFile>, callback: ITransmitterCallBack<OperationResult>)

    /**
     * Get file list by category asynchrony.
     */
    fun getFileListByCategory(request: CategoryFileListRequest, callback: ITransmitterCallBack<CloudCategoryFileListResult>)

    /**
     * Query file operation result.
     */
    fun queryOperation(request: QueryOperationRequest, callback: ITransmitterCallBack<QueryOperationResult>)

    /**
     * Get Quota Info.
     */
    fun getQuota(callback: ITransmitterCallBack<QuotaInfo>)
}
