/*
 * Picks the current playback resolution when a list of available resolutions arrives, and
 * publishes it together with that list as a new ResolutionInfo in the view model.
 */
package com.baidu.netdisk.video

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.media.VideoViewModel
import com.baidu.vast.enums.OnlineVideoResolution
import com.baidu.netdisk.media.model.ResolutionInfo
import com.baidu.netdisk.mediacore.IMediaInfo
import com.baidu.netdisk.mediacore.IResolutionListener

/**
 * 根据可用清晰度列表更新当前清晰度
 */
class ResolutionSelector<T : IMediaInfo>(private val viewModel: VideoViewModel) : IResolutionListener<T> {

    override fun getResolution(inputData: T, resolutions: List<OnlineVideoResolution>?) {
        NetDiskLog.d("ResolutionListener", "ResolutionListener = $resolutions")
        // Nothing is updated until resolutionInfo already has a value, nor without a list.
        val resolution = viewModel.resolutionInfo.value ?: return
        resolutions ?: return

        // An unset current resolution counts as S1080P. For example, a current S720P with the list
        // [S480P, S720P] keeps S720P.
        val curQuality = resolution.curResolution ?: OnlineVideoResolution.S1080P
        if (resolutions.contains(curQuality)) {
            viewModel.resolutionInfo.value = ResolutionInfo(curQuality, resolutions)
        } else {
            // TODO 这个pair换个地方!!!!
            val pair: Pair<OnlineVideoResolution, List<OnlineVideoResolution>> = when {
                resolutions.contains(OnlineVideoResolution.S1080P) -> OnlineVideoResolution.S1080P
                resolutions.contains(OnlineVideoResolution.S720P) -> OnlineVideoResolution.S720P
                else -> OnlineVideoResolution.S480P
            } to resolutions
            viewModel.resolutionInfo.value = ResolutionInfo(pair.first, pair.second)
        }
    }
}
