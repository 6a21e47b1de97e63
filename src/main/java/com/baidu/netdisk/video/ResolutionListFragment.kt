/*
 * Shows the available video resolutions as a column of tappable text rows, with the current one
 * highlighted. It observes resolutionInfo on the shared VideoViewModel and rebuilds every row on
 * each change. Each row carries its resolution in its tag and uses ResolutionClickListener, which
 * writes a new ResolutionInfo. That write triggers the observer again, so the highlight moves
 * without any other bookkeeping.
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
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.netdisk.media.VideoViewModel
import com.baidu.vast.enums.OnlineVideoResolution

class ResolutionListFragment: Fragment() {
    private fun initResolutionView(curResolution: OnlineVideoResolution, item: OnlineVideoResolution, viewModel: VideoViewModel): View {
        val textView = TextView(this.context)
        val defaultColor = textView.resources.getColor(R.color.white)
        val highLightColor = textView.resources.getColor(R.color.ui_color_gc32)
        // Compares by identity to decide which single row gets the highlight colour.
        val color = if (curResolution === item) highLightColor else defaultColor
        // ResolutionClickListener reads this tag to know which resolution was tapped.
        textView.tag = item
        textView.gravity = Gravity.CENTER
        textView.text = item.name
        textView.setTextColor(color)
        textView.setOnClickListener(ResolutionClickListener(textView, viewModel))
        return textView
    }

    private fun onDataChanged(viewModel: VideoViewModel, view: View) {
        // When there is no value or it lacks a current resolution or list, the method returns
        // before clearing, so the rows from the previous value stay on screen.
        val curResolution = viewModel.resolutionInfo.value?.curResolution ?: return
        val resolutionList = viewModel.resolutionInfo.value?.resolutionList ?: return
        val layout = view.findViewById<LinearLayout>(R.id.resolution_panel)
        layout.removeAllViews()
        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The same params object is reused for every row, so each row gets weight 1 and the spare
        // space is split evenly among them.
        params.weight = 1f
        resolutionList.forEach {
            val resolutionView = initResolutionView(curResolution, it, viewModel)
            layout.addView(resolutionView, params)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = activity ?: return
        val rootView = view ?: return
        val viewModel = ViewModelProvider(context, PlayerViewModelFactory()).get(VideoViewModel::class.java)
        // The emitted value is ignored, and onDataChanged reads the view model again. Using
        // viewLifecycleOwner stops the updates once this fragment's view is destroyed.
        viewModel.resolutionInfo.observe(viewLifecycleOwner, object : Observer<Any> {
            override fun onChanged(value: Any?) {
                onDataChanged(viewModel, rootView)
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.resolution_list_layout, container, false)
    }
}
