/*
 * Player listener that also receives the resolutions available for a given media item, possibly
 * null.
 */
package com.baidu.netdisk.mediacore

import com.baidu.vast.enums.OnlineVideoResolution
import com.baidu.vast.IPlayer

/**
 * 获取清晰度监听器
 */
interface IResolutionListener<T : IMediaInfo> : IPlayer.IPlayerListener {

    fun getResolution(inputData: T, resolutions: List<OnlineVideoResolution>?)
}
