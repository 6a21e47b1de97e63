/*
 * A ViewModel holding only caller-supplied LiveData for a video player: the same playback fields
 * as PlayerViewModel, plus display state, resolution, play list and subtitle list.
 * PlayerViewModelFactory creates it with display state NOT_FULL_SCREEN and every other field null,
 * so observers first receive null for those fields.
 */
package com.baidu.netdisk.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.baidu.netdisk.media.model.PlaybackState
import com.baidu.netdisk.media.model.PlayerUiState
import com.baidu.netdisk.media.model.ProcessInfo
import com.baidu.netdisk.media.model.ResolutionInfo
import com.baidu.netdisk.media.model.SubtitleListInfo
import com.baidu.netdisk.media.model.VideoPlayListInfo

class VideoViewModel constructor(
    val videoShowState: MutableLiveData<PlayerUiState>,
    val touchPlayOrPause: MutableLiveData<Boolean>,
    val playState: MutableLiveData<PlaybackState>,
    val playRate: MutableLiveData<Float>,
    val resolutionInfo: MutableLiveData<ResolutionInfo>,
    val process: MutableLiveData<ProcessInfo>,
    val seekProgress: MutableLiveData<Long>,
    val videoPlayListInfo: MutableLiveData<VideoPlayListInfo>,
    val subtitleListInfo: MutableLiveData<SubtitleListInfo>
) : ViewModel()
