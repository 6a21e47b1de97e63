package com.baidu.netdisk.mediacore

import com.baidu.vast.enums.OnlineResolutionType

/**
 * 播放参数定义
 *
 * @param mediaInfo 媒体资源信息
 * @param tag 播放媒体资源时，携带的参数
 * @param resolutionType 播放的清晰度
 * @param position 播放时长
 */
class MediaPlayParams {
    /**
     * Defaults stand for "not set": no media, no chosen resolution, start at zero.
     */
    var mediaInfo: IMediaInfo? = null
    var tag: String = ""
    var resolutionType: OnlineResolutionType? = null
    var position: Long = 0
}
