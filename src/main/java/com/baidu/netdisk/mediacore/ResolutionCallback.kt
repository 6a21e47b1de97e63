/*
 * Takes a media-info transmitter result and, when it carries a resolution, hands the supported
 * resolution and the original item to the listener.
 */
package com.baidu.netdisk.mediacore

import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.vast.enums.OnlineVideoResolution
import com.baidu.netdisk.mediacore.mediainfo.MediaInfoResult

/**
 * 获取清晰度结果回调
 */
class ResolutionCallback<T: IMediaInfo>(private val data: T, private val listener: IResolutionListener<T>): ITransmitterCallBack<MediaInfoResult> {
    override fun onResult(result: TransmitterResult<MediaInfoResult>) {
        // If the data or its resolution is null, the listener is never called.
        result.data?.resolution?.let {
            val resolution = OnlineVideoResolution.getSupportResolution(it)

            listener.getResolution(data, resolution)
        }
    }
}
