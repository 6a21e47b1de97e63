/*
 * Updates the lock overlay whenever the player UI state changes. When the screen is not full
 * screen, it shows the unlock icon and hides the progress bar. When the screen is locked, it shows
 * the lock icon and the progress bar. For every other state, it hides both.
 */
package com.baidu.netdisk.video

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.lifecycle.Observer
import com.apaas.video.R
import com.baidu.netdisk.media.model.PlayerUiState

internal class ScreenLockStateObserver(private val seekBar: SeekBar,
                                       private val screenLock: ImageView) : Observer<PlayerUiState> {
    override fun onChanged(state: PlayerUiState?) {
        // A null state leaves the views as they are.
        state ?: return
        when (state) {
            PlayerUiState.NOT_FULL_SCREEN -> {
                seekBar.visibility = View.GONE
                screenLock.visibility = View.VISIBLE
                screenLock.setImageResource(R.drawable.video_player_unlock)
            }
            PlayerUiState.SCREEN_LOCK -> {
                seekBar.visibility = View.VISIBLE
                screenLock.visibility = View.VISIBLE
                screenLock.setImageResource(R.drawable.video_player_lock)
            }
            else -> {
                seekBar.visibility = View.GONE
                screenLock.visibility = View.GONE
            }
        }
    }
}
