/*
 * A bottom control bar for audio playback that binds a play/pause button, a playback-rate slider
 * and a seek bar to a PlayerViewModel shared at activity scope. The layout is inflated in
 * onCreateView and wired in onActivityCreated, which needs both the activity and the view to
 * exist. User actions go into the view-model LiveData touchPlayOrPause, playRate and seekProgress,
 * while observers of playState and process update the widgets. Both rate mappings turn slider
 * progress linearly into 0.5x to 3.5x, and the seek bar works in whole seconds.
 */
package com.baidu.netdisk.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.apaas.video.R
import com.baidu.netdisk.media.PlayerViewModel
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.netdisk.media.model.PlaybackState
import com.baidu.netdisk.media.model.ProcessInfo
import com.baidu.netdisk.media.ui.CustomSeekBar

class AudioBottomBarFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.audio_bottom_bar_layout, container, false)
    }

    private fun initControlView(view: View, viewModel: PlayerViewModel) {
        val playButton = view.findViewById<ImageView>(R.id.play_btn)
        playButton.setOnClickListener {
            // This only signals a toggle request; the icon changes when playState is next updated.
            viewModel.touchPlayOrPause.value = true
        }
        viewModel.playState.observe(viewLifecycleOwner, object : Observer<PlaybackState?> {
            override fun onChanged(state: PlaybackState?) {
                if (state == null) return
                // Only PLAY shows the stop drawable, and any other non-null state shows the play
                // drawable.
                val resId = when (state) {
                    PlaybackState.PLAY -> R.drawable.audio_stop_selector
                    else -> R.drawable.audio_play_selector
                }
                playButton.setImageResource(resId)
            }
        })
    }
    private fun initRateView(view: View, viewModel: PlayerViewModel) {
        val rateButton = view.findViewById<TextView>(R.id.play_rate_btn)
        val bar = view.findViewById<CustomSeekBar>(R.id.play_rate_bar)
        bar.setOnFormatString(RateFormatter)
        rateButton.setOnClickListener {
            val rate: Float = viewModel.playRate.value ?: return@setOnClickListener
            // This inverts rate = progress/max*3+0.5, so with a max of 100 a rate of 2.0 gives
            // (1.5/3)*100 = 50.
            val progress = ((rate - 0.5f) / (3f)) * bar.max
            bar.progress = progress.toInt()
            bar.visibility = if (bar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (seekBar == null) return
                // Only the label changes while dragging; the rate is written to the view model on
                // release.
                val newRate = progress.toDouble() / seekBar.max * 3 + 0.5
                rateButton.text = String.format("x%.1f", newRate)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar == null) return
                seekBar.visibility = View.GONE
                // This uses the same mapping as the label, e.g. progress 50 of max 100 gives
                // 50/100*3+0.5 = 2.0.
                val newRate = (seekBar.progress.toDouble() / seekBar.max * 3).toFloat() + 0.5f
                viewModel.playRate.value = newRate
            }
        })
    }
    private fun initSeekView(view: View, viewModel: PlayerViewModel) {
        // The secondary progress is drawn this many seconds ahead of the current position.
        val secondaryAhead = 3

        // This is true while the user drags, so process updates don't move the thumb in the
        // meantime.
        var seeking = false
        val bar = view.findViewById<CustomSeekBar>(R.id.play_seek)
        bar.setOnFormatString(TimeFormatter)
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                if (seekBar == null) return
                val process: ProcessInfo = viewModel.process.value ?: return
                val duration: Long = process.duration
                // The bar is in seconds, so progress*duration/max gives a position in duration's
                // units; e.g. progress 30 of max 120 with a duration of 120000 gives 30000.
                val pos = seekBar.progress * duration
                viewModel.seekProgress.value = pos / bar.max
            }
        })
        viewModel.process.observe(viewLifecycleOwner, object : Observer<ProcessInfo?> {
            override fun onChanged(info: ProcessInfo?) {
                if (info == null) return
                if (seeking) return
                // A zero or negative duration leaves the bar untouched.
                if (info.duration > 0) {
                    // Dividing by 1000 truncates, so 125999 becomes 125 seconds.
                    val duration = info.duration.toInt() / 1000
                    val pos = info.curPos.toInt() / 1000
                    bar.max = duration
                    bar.progress = pos
                    bar.secondaryProgress = pos + secondaryAhead
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Nothing is wired if the fragment has no activity or no view.
        val activity = this.activity ?: return
        val view = this.view ?: return
        // Scoping to the activity lets other fragments of that activity share this view model.
        val viewModel: PlayerViewModel = ViewModelProvider(activity, PlayerViewModelFactory())
            .get(PlayerViewModel::class.java)
        initControlView(view, viewModel)
        initRateView(view, viewModel)
        initSeekView(view, viewModel)
    }

    private object TimeFormatter : CustomSeekBar.OnFormatString {
        /**
         * Negative values are clamped to 0. Hours appear only when the duration is at least 3600,
         * e.g. progress 75 and max 4000 give 00:01:15/01:06:40; the short form drops any hours
         * from the position through pos % 3600.
         */
        override fun format(progress: Int, max: Int): String {
            val pos = progress.coerceAtLeast(0)
            val dur = max.coerceAtLeast(0)
            val hours = dur / 3600
            return if(hours != 0) {
                String.format(
                    "%02d:%02d:%02d/%02d:%02d:%02d",
                    pos / 3600, pos % 3600 / 60, pos % 60,
                    hours, (dur % 3600) / 60, dur % 60
                )
            }
            else {
                String.format(
                    "%02d:%02d/%02d:%02d",
                    pos % 3600 / 60, pos % 60,
                    (dur % 3600) / 60, dur % 60
                )
            }
        }
    }

    private object RateFormatter : CustomSeekBar.OnFormatString {
        override fun format(progress: Int, max: Int): String {
            val pos = progress.coerceAtLeast(0)
            val dur = max.coerceAtLeast(0)
            // This uses the same rate mapping as the label, e.g. progress 20 of max 100 shows
            // x1.1.
            return String.format("x%.1f", pos.toDouble()/dur*3+0.5)
        }
    }
}
