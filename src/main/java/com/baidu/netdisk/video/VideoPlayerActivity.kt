/*
 * Hosts the full-screen player and its sliding right-side panel. onCreate moves the panel
 * off-screen, builds one instance of each panel fragment and observes videoShowState. Each
 * IS_SHOW_* state slides the panel in with its fragment, and any other state slides it out and
 * hides whatever fragment it holds. The menu key steps videoShowState through the panel states, so
 * it reaches the screen through that same observer.
 */
package com.baidu.netdisk.video

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.apaas.video.R
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.netdisk.media.VideoViewModel
import com.baidu.netdisk.media.model.PlayerUiState

/**
 * 视频播放器界面
 */
class VideoPlayerActivity : FragmentActivity() {
    companion object {
        @JvmStatic
        fun toggleRightBarFragment(activity: VideoPlayerActivity, isShow: Boolean, fragment: Fragment) {
            val rightBar = activity.findViewById<View>(R.id.video_right_bar)
            val translationX = if (isShow) 0f else activity.resources.getDimension(R.dimen.dimen_307dp)

            val animate = rightBar.animate()
            animate.interpolator = AccelerateDecelerateInterpolator()
            animate.translationX(translationX)
            animate.start()

            val transaction = activity.supportFragmentManager.beginTransaction()
            if (isShow) {
                // replace removes any fragment already in the container before adding this one.
                transaction.replace(R.id.video_right_bar, fragment).show(fragment)
            } else {
                transaction.hide(fragment)
            }
            // commitAllowingStateLoss lets the change go through even after the activity state has
            // been saved, but the change can then be lost on restore.
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 全屏显示
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.video_player_activity_layout)
        // The view model is scoped to this activity, so the fragments that request it with the
        // activity get this same instance.
        val viewModel = ViewModelProvider(this,
            PlayerViewModelFactory())[VideoViewModel::class.java]

        // 右侧滑动框的初始值，隐藏
        findViewById<View>(R.id.video_right_bar).translationX =
            resources.getDimension(R.dimen.dimen_307dp)
        //初始化右侧栏的各个fragment
        val resolutionListFragment = ResolutionListFragment()
        // The fragments are created once here and reused each time their state comes back.
        val videoPlaylistFragment = VideoPlaylistFragment()
        val rateFragment = RateFragment()
        val subtitleFragment = SubtitleListFragment()

        viewModel.videoShowState.observe(this, Observer {
            it ?: return@Observer
            val (fragment, isShow) = when (it) {
                PlayerUiState.IS_SHOW_PLAY_LIST -> videoPlaylistFragment to true
                PlayerUiState.IS_SHOW_RESOLUTION_LIST -> resolutionListFragment to true
                PlayerUiState.IS_SHOW_RATE -> rateFragment to true
                PlayerUiState.IS_SHOW_SUBTITLE_LIST -> subtitleFragment to true
                else -> supportFragmentManager.findFragmentById(R.id.video_right_bar) to false
            }
            // If the bar holds no fragment yet, a non-panel state triggers no animation either.
            fragment ?: return@Observer
            toggleRightBarFragment(this, isShow, fragment)
        })
    }

    /**
     * The remote's menu key opens the right-bar panels in turn (playlist, resolutions, rate,
     * subtitles), then closes them; not while the screen is locked.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_MENU) return super.onKeyUp(keyCode, event)
        // This uses the same owner and factory as onCreate, so it returns the existing view model.
        val state = ViewModelProvider(this, PlayerViewModelFactory())[VideoViewModel::class.java].videoShowState
        val panels = listOf(PlayerUiState.IS_SHOW_PLAY_LIST, PlayerUiState.IS_SHOW_RESOLUTION_LIST,
            PlayerUiState.IS_SHOW_RATE, PlayerUiState.IS_SHOW_SUBTITLE_LIST)
        if (state.value != PlayerUiState.SCREEN_LOCK) {
            // indexOf gives -1 for a non-panel state, so the cycle starts at the playlist. After
            // the subtitle panel, getOrElse runs past the end and yields NOT_FULL_SCREEN. For
            // example, IS_SHOW_RATE (index 2) becomes IS_SHOW_SUBTITLE_LIST.
            state.value = panels.getOrElse(panels.indexOf(state.value) + 1) { PlayerUiState.NOT_FULL_SCREEN }
        }
        // The menu key is consumed even while the screen is locked.
        return true
    }
}
