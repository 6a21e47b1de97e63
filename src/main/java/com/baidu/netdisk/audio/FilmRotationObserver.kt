/*
 * Follows the play state on the disc animator: only PLAY resumes it, PAUSE and STOP pause it, and
 * null is ignored.
 */
package com.baidu.netdisk.audio

import android.animation.ObjectAnimator
import androidx.lifecycle.Observer
import com.baidu.netdisk.media.model.PlaybackState

internal class FilmRotationObserver(
    private val animator: ObjectAnimator
) : Observer<PlaybackState> {

    override fun onChanged(value: PlaybackState?) {
        value ?: return

        if (value == PlaybackState.PLAY) {
            animator.resume()
        } else {
            animator.pause()
        }
    }
}
