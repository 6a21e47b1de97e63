/*
 * Builds the player's top bar: a back button that finishes the host activity, plus two observers
 * on the activity-scoped VideoViewModel. One observer shows the bar only outside full screen, and
 * the other shows the current video's file name. The wiring waits for onActivityCreated, when both
 * the activity and the view exist.
 */
package com.baidu.netdisk.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.apaas.video.R
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.netdisk.media.VideoViewModel

class VideoTopBarFragment : Fragment() {

    private fun initView(contentView: View) {
        // If the fragment is already detached when the click lands, activity is null and the click
        // does nothing.
        contentView.findViewById<View>(R.id.title_back).setOnClickListener { activity?.finish() }
    }

    private fun initViewModel(contentView: View, viewModel: VideoViewModel) {
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.videoShowState.observe(viewLifecycleOwner, TopBarVisibilityObserver(contentView))
        viewModel.videoPlayListInfo.observe(viewLifecycleOwner, TopBarTitleObserver(contentView))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_top_bar_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity ?: return
        val contentView = view ?: return
        val viewModel = ViewModelProvider(activity,
            PlayerViewModelFactory())[VideoViewModel::class.java]
        initView(contentView)
        initViewModel(contentView, viewModel)
    }
}
