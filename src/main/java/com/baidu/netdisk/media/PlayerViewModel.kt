/*
 * A ViewModel that only exposes LiveData passed to its constructor, for play-or-pause touches,
 * playback state, rate, progress and seek position; PlayerViewModelFactory supplies that LiveData.
 */
package com.baidu.netdisk.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.baidu.netdisk.media.model.PlaybackState
import com.baidu.netdisk.media.model.ProcessInfo

class PlayerViewModel(
    val touchPlayOrPause: MutableLiveData<Boolean>,
    val playState: MutableLiveData<PlaybackState>,
    val playRate: MutableLiveData<Float>,
    val process: MutableLiveData<ProcessInfo>,
    val seekProgress: MutableLiveData<Long>
) : ViewModel()
