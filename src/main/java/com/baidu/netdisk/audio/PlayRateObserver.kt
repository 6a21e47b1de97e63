/*
 * Applies each non-null rate from the observed value to the player; null is skipped.
 */
package com.baidu.netdisk.audio

import androidx.lifecycle.Observer
import com.baidu.netdisk.mediacore.ApaasMediaPlayer

internal class PlayRateObserver(
    private val player: ApaasMediaPlayer
) : Observer<Float> {
    override fun onChanged(value: Float?) {
        if (value == null) {
            return
        }
        player.setPlayRate(value)
    }
}
