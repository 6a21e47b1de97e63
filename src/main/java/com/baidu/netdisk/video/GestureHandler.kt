/*
 * Turns taps on a player view into changes on the shared VideoViewModel. onTouch feeds each event
 * to a GestureDetector that uses this object as its listener. A double tap sets touchPlayOrPause,
 * and a confirmed single tap switches videoShowState between NOT_FULL_SCREEN and FULL_SCREEN.
 * While the state is SCREEN_LOCK or unset, taps change nothing.
 */
package com.baidu.netdisk.video

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.baidu.netdisk.media.VideoViewModel
import com.baidu.netdisk.media.model.PlayerUiState

class GestureHandler(
    context: Context,
    private val viewModel: VideoViewModel
) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, this)

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val curState = viewModel.videoShowState.value ?: return super.onDoubleTap(e)
        if (curState == PlayerUiState.SCREEN_LOCK) {
            return super.onDoubleTap(e)
        }
        viewModel.touchPlayOrPause.value = true
        return super.onDoubleTap(e)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val curState = viewModel.videoShowState.value ?: return super.onSingleTapConfirmed(e)
        // NOT_FULL_SCREEN becomes FULL_SCREEN, and SCREEN_LOCK stays as it is. Any other state,
        // including the panel states, goes back to NOT_FULL_SCREEN.
        when (curState) {
            PlayerUiState.NOT_FULL_SCREEN -> viewModel.videoShowState.value = PlayerUiState.FULL_SCREEN
            PlayerUiState.SCREEN_LOCK -> {
            }
            else -> viewModel.videoShowState.value = PlayerUiState.NOT_FULL_SCREEN
        }
        return super.onSingleTapConfirmed(e)
    }

    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        event ?: return false
        gestureDetector.onTouchEvent(event)
        // The detector's result is ignored, so the view's own handling decides whether the event
        // is consumed.
        return view.onTouchEvent(event)
    }
}
