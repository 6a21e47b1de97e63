/*
 * Builds the player ViewModels, whose constructor arguments NewInstanceFactory's default
 * no-argument creation cannot supply. A request for VideoViewModel gets one whose videoShowState
 * starts as NOT_FULL_SCREEN and whose other LiveData all start as null. A request for any other
 * class gets a PlayerViewModel in which every LiveData starts as null.
 */
package com.baidu.netdisk.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.baidu.netdisk.media.model.PlayerUiState

class PlayerViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    /**
     * The cast is unchecked, so any requested class other than VideoViewModel still gets a
     * PlayerViewModel back.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T & Any =
        (if (modelClass == VideoViewModel::class.java)
            VideoViewModel(
                videoShowState = MutableLiveData(PlayerUiState.NOT_FULL_SCREEN),
                touchPlayOrPause = MutableLiveData(null),
                playState = MutableLiveData(null),
                playRate = MutableLiveData(null),
                resolutionInfo = MutableLiveData(null),
                process = MutableLiveData(null),
                seekProgress = MutableLiveData(null),
                videoPlayListInfo = MutableLiveData(null),
                subtitleListInfo = MutableLiveData(null),
            )
        else PlayerViewModel(
            touchPlayOrPause = MutableLiveData(null),
            playState = MutableLiveData(null),
            playRate = MutableLiveData(null),
            process = MutableLiveData(null),
            seekProgress = MutableLiveData(null),
        )
                ) as (T & Any)
}
