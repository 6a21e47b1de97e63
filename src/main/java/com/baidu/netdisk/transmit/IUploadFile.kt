package com.baidu.netdisk.transmit

import android.net.Uri
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.UploadConfig

interface IUploadFile {

    /**
     * 上传uri对应的文件到path
     *
     * @param uri                   需要上传的文件地址
     * @param path                  云盘目录，如/，/我的图片，/元数据
     * @param isExclusiveSpace      是否进入专属空间
     * @param callback              回调
     */
    fun startUpload(uri: List<Uri>, path: String, isExclusiveSpace: Boolean, callback: ITransmitterCallBack<*>)

    /**
     * 恢复某条/某一组任务
     *
     * @param type      恢复类型
     * @param taskIds   要恢复的任务本地id
     * @param callback  回调
     */
    fun resumeUpload(type: Int, taskIds: List<@JvmSuppressWildcards Int>, callback: ITransmitterCallBack<*>)

    /**
     * 暂停某条/某一组任务
     *
     * @param taskIds   要暂停的任务本地id
     * @param callback  回调
     */
    fun pauseUpload(taskIds: List<@JvmSuppressWildcards Int>, callback: ITransmitterCallBack<*>)

    /**
     * 删除当前任务以及任务文件
     *
     * @param taskIds   要删除的任务本地id
     * @param callback  回调
     */
    fun deleteUpload(taskIds: List<@JvmSuppressWildcards Int>, callback: ITransmitterCallBack<*>)

    /**
     * 设置上传状态回调
     */
    fun setUploadStateCallback(callback: ITransmitterCallBack<UploadTaskModel>)

    /**
     * 设置上传信息回调，这个回调在上传过程中会回调多次
     */
    fun setUploadProcessCallback(callback: ITransmitterCallBack<List<@JvmSuppressWildcards UploadTaskModel>>)

    /**
     * 获取所有的上传任务
     */
    fun getAllUploadTasks(callback: ITransmitterCallBack<List<@JvmSuppressWildcards UploadTaskModel>>)

    /**
     * 通过ids获取上传任务
     *
     * @param taskIds   任务本地id
     */
    fun getUploadTasksById(taskIds: List<@JvmSuppressWildcards Int>, callback: ITransmitterCallBack<List<@JvmSuppressWildcards UploadTaskModel>>)

    /**
     * 调整上传配置
     *
     * @param config 配置信息
     */
    fun setUploadConfig(config: UploadConfig)
}
