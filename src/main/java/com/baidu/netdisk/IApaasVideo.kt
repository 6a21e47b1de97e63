package com.baidu.netdisk

import com.baidu.netdisk.media.model.PreviewAudioRequest
import com.baidu.netdisk.media.model.PreviewVideoRequestList

/**
 * Both calls return nothing; playback is started and no result is reported back.
 */
interface IApaasVideo {
    /**
     * 音频预览(播放)
     * @param request PreviewAudioRequest 播放接口请求参数
     */
    fun previewAudio(request: PreviewAudioRequest)

    /**
     * 视频预览(播放)
     * @param request PreviewVideoRequestList 播放接口请求参数
     */
    fun previewVideo(request: PreviewVideoRequestList)

}
