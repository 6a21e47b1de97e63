/*
 * Handles a tap on one resolution row. It reads the resolution stored in the row's tag and
 * publishes it as the current resolution, keeping the same list. Then it closes the panel by
 * switching the UI state to NOT_FULL_SCREEN.
 */
package com.baidu.netdisk.video

import android.view.View
import android.widget.TextView
import com.baidu.netdisk.media.VideoViewModel
import com.baidu.vast.enums.OnlineVideoResolution
import com.baidu.netdisk.media.model.PlayerUiState
import com.baidu.netdisk.media.model.ResolutionInfo

internal class ResolutionClickListener(private val textView: TextView,
                                       private val viewModel: VideoViewModel) : View.OnClickListener {
    override fun onClick(view: View?) {
        // If the tag holds no OnlineVideoResolution, or no resolution info exists yet, the click
        // does nothing, and the panel stays open.
        val newResolution = textView.tag as? OnlineVideoResolution ?: return
        val resolutionInfo = viewModel.resolutionInfo.value ?: return
        val oldResolution = resolutionInfo.curResolution
        if (oldResolution !== newResolution) {
            viewModel.resolutionInfo.value = ResolutionInfo(newResolution, resolutionInfo.resolutionList)
        }
        viewModel.videoShowState.value = PlayerUiState.NOT_FULL_SCREEN
    }
}
