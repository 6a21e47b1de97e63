/*
 * Builds the audio player's top bar from the PreviewAudioRequest in the activity's intent: a back
 * button that finishes the activity and a scrolling file name. It also spins a disc image with an
 * ObjectAnimator whose running state follows the activity-scoped PlayerViewModel's playState
 * through FilmRotationObserver. The animator is kept in a field only so onDestroyView can cancel
 * it.
 */
package com.baidu.netdisk.audio

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.apaas.video.R
import com.baidu.netdisk.media.PlayerViewModel
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.netdisk.media.model.PreviewAudioRequest

/**
 * 音频播放器的顶部栏fragment
 */
class AudioTopBarFragment : Fragment() {

    /**
     * The running disc animator, or null before initPlayerFilmView and after the view is
     * destroyed.
     */
    private var rotationAnim: ObjectAnimator? = null

    private fun initControlView(view: View) {
        val activity = activity ?: return
        // Without the request the bar is left with no back action and no title.
        val extraInfo =
            activity.intent?.getParcelableExtra<PreviewAudioRequest>("key_preview_extra_info")
                ?: return

        view.findViewById<View>(R.id.title_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@AudioTopBarFragment.activity?.finish()
            }
        })

        // Marquee scrolling only runs on a single-line view that is selected, hence the flags set
        // together.
        view.findViewById<TextView>(R.id.audio_file_name).run {
            text = extraInfo.fileName
            ellipsize = TextUtils.TruncateAt.MARQUEE
            isSingleLine = true
            isSelected = true
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    private fun initPlayerFilmView(
        view: View,
        viewModel: PlayerViewModel
    ) {
        val filmView = view.findViewById<ImageView>(R.id.play_film)
        // One full turn every 18000 ms, linear and repeating until onDestroyView cancels it. It is
        // started here and then paused or resumed by the play state.
        val rotationAnim = ObjectAnimator.ofFloat(filmView, "rotation", 360f)
        rotationAnim.run {
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 18000
        }
        rotationAnim.start()
        this.rotationAnim = rotationAnim
        // If playState already holds a value, the observer receives it once the view lifecycle is
        // active, pausing the spin unless the state is PLAY.
        viewModel.playState.observe(viewLifecycleOwner, FilmRotationObserver(rotationAnim))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = view ?: return
        val activity = activity ?: return
        // Same activity-scoped ViewModel as the content fragment, so both see one playState.
        val viewModel = ViewModelProvider(activity, PlayerViewModelFactory())
            .get(PlayerViewModel::class.java)
        initControlView(view)
        initPlayerFilmView(view, viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.audio_top_bar_layout, container, false)
    }

    /**
     * The disc's animator ends with its view; a new view starts a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rotationAnim?.cancel()
        rotationAnim = null
    }
}
