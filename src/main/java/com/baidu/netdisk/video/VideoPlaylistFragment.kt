/*
 * Shows the playlist in the right bar. onActivityCreated sets up a RecyclerView with a CardAdapter
 * and then observes videoPlayListInfo for the view's lifetime. On each change it rebuilds the
 * adapter's items from the whole list. onDataChanged does nothing while the adapter field is still
 * null, so initListView must run before the observer is registered.
 */
package com.baidu.netdisk.video

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apaas.video.R
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.netdisk.media.VideoViewModel
import com.baidu.netdisk.video.list.CardAdapter
import com.baidu.netdisk.video.list.CardItem

/**
 * 展示视频播放列表的fragment
 */
class VideoPlaylistFragment : Fragment() {
    private var videoListAdapter: CardAdapter? = null

    private fun initListView(contentView: View, context: Context) {
        val videoList = contentView.findViewById<RecyclerView>(R.id.video_playlist)
        videoListAdapter = CardAdapter(this, context)

        videoList.layoutManager = LinearLayoutManager(context)
        videoList.adapter = videoListAdapter
        videoList.overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * The observed value is not passed in, so the current value is read again from the view model.
     */
    private fun onDataChanged(viewModel: VideoViewModel) {
        val videoPlayListInfo = viewModel.videoPlayListInfo.value ?: return
        val videoListAdapter = this.videoListAdapter ?: return
        // Each playlist entry becomes one CardItem, in the same order.
        val dataList = videoPlayListInfo.dataList.map {
            CardItem(it)
        }
        // The list is replaced in full and then every row is redrawn, with no per-item diff.
        videoListAdapter.dataList.clear()
        videoListAdapter.dataList.addAll(dataList)
        videoListAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_playlist_bar_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity ?: return
        val rootView = view ?: return
        val viewModel = ViewModelProvider(activity, PlayerViewModelFactory())[VideoViewModel::class.java]
        initListView(rootView, activity)
        // Binding to viewLifecycleOwner removes the observer when the view is destroyed, so a
        // re-created view does not pile up observers.
        viewModel.videoPlayListInfo.observe(viewLifecycleOwner, Observer { onDataChanged(viewModel) })
    }
}
