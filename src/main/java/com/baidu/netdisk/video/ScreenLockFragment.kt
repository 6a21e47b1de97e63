/*
 * Builds the lock overlay. It connects the lock icon to a toggle of videoShowState, lets that
 * state decide whether the icon and a progress bar are visible, and moves the bar with playback
 * progress. All of this reads and writes the VideoViewModel shared through the activity, so lock
 * state set from other fragments is reflected here as well.
 */
package com.baidu.netdisk.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.apaas.video.R
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.netdisk.media.VideoViewModel

class ScreenLockFragment: Fragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = activity ?: return
        val rootView = view ?: return
        val viewModel = ViewModelProvider(context, PlayerViewModelFactory()).get(VideoViewModel::class.java)
        val screenLock = rootView.findViewById<ImageView>(R.id.video_player_screen_lock)
        screenLock.setOnClickListener(ScreenLockToggleListener(viewModel))
        val playSeek = rootView.findViewById<SeekBar>(R.id.play_seek)
        // The visibility observer and the progress observer both drive the same play_seek bar. One
        // shows or hides it, and the other sets its position.
        viewModel.videoShowState.observe(viewLifecycleOwner, ScreenLockStateObserver(playSeek, screenLock))
        viewModel.process.observe(viewLifecycleOwner, SeekBarProgressObserver(playSeek))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_screen_lock_layout, container, false)
    }
}
