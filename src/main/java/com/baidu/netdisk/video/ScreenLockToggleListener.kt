/*
 * Switches the player between the locked state and the not-full-screen state on each tap of the
 * lock icon.
 */
package com.baidu.netdisk.video

import android.view.View
import com.baidu.netdisk.media.VideoViewModel
import com.baidu.netdisk.media.model.PlayerUiState

internal class ScreenLockToggleListener(private val viewModel: VideoViewModel) : View.OnClickListener {
    override fun onClick(view: View?) {
        val originState = viewModel.videoShowState.value ?: return
        val toggleState = when (originState) {
            // Any state other than SCREEN_LOCK, including full screen, moves to SCREEN_LOCK.
            PlayerUiState.SCREEN_LOCK -> PlayerUiState.NOT_FULL_SCREEN
            else -> PlayerUiState.SCREEN_LOCK
        }
        viewModel.videoShowState.value = toggleState
    }
}
