/*
 * Handles a tap on one subtitle row. Tapping the selected row clears the selection by setting
 * index -1, and tapping any other row selects that row. The subtitle list is kept.
 */
package com.baidu.netdisk.video

import android.view.View
import com.baidu.netdisk.media.VideoViewModel
import com.baidu.netdisk.media.model.SubtitleListInfo

internal class SubtitleClickListener(private val isSelected: Boolean,
                                     private val index: Int,
                                     private val viewModel: VideoViewModel) : View.OnClickListener {
    override fun onClick(view: View?) {
        val newIndex = if (isSelected) -1 else index
        // If no value exists yet, the list passed on is null, and the rows will then show nothing.
        viewModel.subtitleListInfo.value = SubtitleListInfo(newIndex, viewModel.subtitleListInfo.value?.subtitleList)
    }
}
