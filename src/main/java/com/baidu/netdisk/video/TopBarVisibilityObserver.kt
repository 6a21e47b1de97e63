/*
 * Shows the top bar only in the NOT_FULL_SCREEN state and removes it from the layout (GONE) in
 * every other state, while a null state is ignored.
 */
package com.baidu.netdisk.video

import android.view.View
import androidx.lifecycle.Observer
import com.baidu.netdisk.media.model.PlayerUiState

internal class TopBarVisibilityObserver(private val view: View) : Observer<PlayerUiState> {
    override fun onChanged(state: PlayerUiState?) {
        state ?: return
        view.visibility = if (state == PlayerUiState.NOT_FULL_SCREEN) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
