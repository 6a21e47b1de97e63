package com.baidu.netdisk.mediacore

import com.baidu.vast.enums.OnlineResolutionType

/**
 * 当前播放媒体信息数据对象
 */
data class CurrentMediaInfo(val data: OwnerMediaInfo, val type: OnlineResolutionType)
