/*
 * Shows the file name of the currently selected playlist entry in the top bar's video_title text
 * whenever the playlist info changes.
 */
package com.baidu.netdisk.video

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.apaas.video.R
import com.baidu.netdisk.media.model.VideoPlayListInfo

internal class TopBarTitleObserver(private val view: View) : Observer<VideoPlayListInfo> {
    override fun onChanged(info: VideoPlayListInfo?) {
        info ?: return
        // A negative index leaves the previous title in place.
        if (info.currentIndex >= 0) {
            val curData = info.dataList[info.currentIndex]
            view.findViewById<TextView>(R.id.video_title).text = curData.fileName
        }
    }
}
