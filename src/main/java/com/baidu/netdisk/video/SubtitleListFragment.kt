/*
 * Shows the available subtitles as a column of text rows, with the selected one highlighted. It
 * observes subtitleListInfo on the shared VideoViewModel and rebuilds the panel on each change.
 * Each row's click listener captures whether that row was selected when the row was built. A tap
 * writes a new SubtitleListInfo, the observer then redraws the panel, and the selection moves or
 * clears.
 */
package com.baidu.netdisk.video

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.apaas.video.R
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.netdisk.media.VideoViewModel
import com.baidu.netdisk.mediacore.SubtitleInfo

class SubtitleListFragment: Fragment() {
    private fun initItemView(isSelected: Boolean, index: Int, info: SubtitleInfo, viewModel: VideoViewModel): View {
        val textView = TextView(this.context)
        val defaultColor = textView.resources.getColor(R.color.white)
        val highLightColor = textView.resources.getColor(R.color.ui_color_gc32)
        // The selected flag is captured here and passed to the listener, so a tap on the
        // highlighted row turns subtitles off instead of selecting that row again.
        val color = if (isSelected) highLightColor else defaultColor
        textView.gravity = Gravity.CENTER
        textView.text = info.title
        textView.setTextColor(color)
        textView.setOnClickListener(SubtitleClickListener(isSelected, index, viewModel))
        return textView
    }

    private fun onDataChanged(viewModel: VideoViewModel, view: View) {
        val layout = view.findViewById<LinearLayout>(R.id.subtitle_panel)
        // The panel is cleared before the null check. So a missing value or a null list leaves it
        // empty, unlike the resolution panel, which keeps its old rows.
        layout.removeAllViews()
        val subtitleList = viewModel.subtitleListInfo.value?.subtitleList ?: return
        // The default of -1 matches no row, so nothing is highlighted. This is the same value
        // SubtitleClickListener writes to clear the selection.
        val selectIndex = viewModel.subtitleListInfo.value?.index ?: -1
        NetDiskLog.d("VideoContentFragment", "subtitleList = $subtitleList, selectIndex = $selectIndex")
        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Every row gets weight 1 from this shared params object, so the rows split the spare
        // space evenly.
        params.weight = 1f
        subtitleList.forEachIndexed { index, item ->
            val itemView = initItemView(selectIndex == index, index, item, viewModel)
            layout.addView(itemView, params)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = activity ?: return
        val rootView = view ?: return
        val viewModel = ViewModelProvider(context, PlayerViewModelFactory()).get(VideoViewModel::class.java)
        // The emitted value is ignored, and onDataChanged reads the view model again. The observer
        // is tied to the view's lifecycle, so it stops once the view is destroyed.
        viewModel.subtitleListInfo.observe(viewLifecycleOwner, object : Observer<Any> {
            override fun onChanged(value: Any?) {
                onDataChanged(viewModel, rootView)
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.subtitle_list_layout, container, false)
    }
}
