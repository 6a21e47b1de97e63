/*
 * Shows one playlist entry. createView inflates the layout and keeps the root, cover and name
 * views, which bind later fills from a PlaylistItem. bind sets the name, colours it by isChoose
 * and loads the cover with Glide. It also sets a click handler that marks the tapped position as
 * chosen in the playlist held by the activity-scoped VideoViewModel. Because the views are kept as
 * fields, bind changes nothing until createView has run.
 */
package com.baidu.netdisk.video.playlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.apaas.video.R
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.netdisk.media.VideoViewModel
import com.baidu.netdisk.media.model.VideoPlayListInfo
import com.baidu.netdisk.video.list.Card
import com.bumptech.glide.Glide

class PlaylistCard(fragment: Fragment, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>)

    : Card(fragment, adapter) {

    private var rootView: View? = null
    private var coverView: ImageView? = null
    private var nameView: TextView? = null

    override fun createView(context: Context, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(
                R.layout.video_playlist_card_layout, parent, false)
        rootView = view
        coverView = view.findViewById(R.id.cover)
        nameView = view.findViewById(R.id.name)
        return view
    }

    override fun bind(item: Any?, position: Int) {
        // Items of any other type are ignored, so the row keeps whatever it showed from its last
        // bind.
        if (item !is PlaylistItem)
            return
        nameView?.let {
            it.text = item.fileName
        }
        nameView?.let {
            if (item.isChoose) {
                it.setTextColor(fragment.resources.getColor(R.color.ui_color_gc32))
            } else {
                it.setTextColor(fragment.resources.getColor(R.color.video_play_page_select_list_item_title_normal))
            }
        }

        // Without a cover view or a context the click listener is not set either
        val cover = coverView ?: return
        val context = fragment.context ?: return
        Glide.with(context)
                .load(item.coverUrl)
                .into(cover)
        // Each bind replaces the listener, so a click uses the position from the most recent bind.
        rootView?.setOnClickListener {
            val activity = fragment.activity ?: return@setOnClickListener
            // The ViewModel is scoped to the activity, so the click updates the same playlist
            // state that other parts of the activity see.
            val viewModel = ViewModelProvider(activity,
                    PlayerViewModelFactory()).get(VideoViewModel::class.java)
            val videoPlayListInfo = viewModel.videoPlayListInfo.value?: return@setOnClickListener
            // Rebuilds every entry with isChoose true only at the clicked index. For example, a
            // click at position 2 of four entries gives false, false, true, false.
            val dataList = videoPlayListInfo.dataList.mapIndexed { index, playlistItem ->
                PlaylistItem(position == index, playlistItem.fileName, playlistItem.coverUrl,
                        playlistItem.mediaInfo)
            }
            // A new VideoPlayListInfo replaces the old one: currentIndex is kept, and the clicked
            // position is passed as the second argument.
            viewModel.videoPlayListInfo.value = VideoPlayListInfo(videoPlayListInfo.currentIndex,
                    position, dataList)
        }
    }
}
