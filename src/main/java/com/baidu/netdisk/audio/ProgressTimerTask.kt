/*
 * Runs on the Timer's background thread, so it reports the player's position and duration with
 * postValue rather than setting the value directly.
 */
package com.baidu.netdisk.audio

import com.baidu.netdisk.media.PlayerViewModel
import com.baidu.netdisk.media.model.ProcessInfo
import com.baidu.netdisk.mediacore.ApaasMediaPlayer
import java.util.TimerTask

class ProgressTimerTask(
    private val viewModel: PlayerViewModel,
    private val player: ApaasMediaPlayer) : TimerTask() {

        override fun run() {
            viewModel.process.postValue(ProcessInfo(player.getCurrentPosition(), player.getDuration()))
        }
}
