package com.baidu.netdisk.mediacore

import com.baidu.netdisk.media.model.OnlineResolutionType

/**
 * 当前播放媒体信息数据对象
 */
data class CurrentMediaInfo(val data: OwnerMediaInfo, val type: OnlineResolutionType)
