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

    private fun initControlView(view: View, a1: PlayerViewModel) {
        val view1 = view.findViewById<ImageView>(R.id.play_btn)
        view1.setOnClickListener {
            a1.touchPlayOrPause.value = true
        }
        a1.playState.observe(viewLifecycleOwner, object : Observer<PlaybackState?> {
            override fun onChanged(state: PlaybackState?) {
                if (state == null) return
                val resId = when (state) {
                    PlaybackState.PLAY -> R.drawable.audio_stop_selector
                    else -> R.drawable.audio_play_selector
                }
                view1.setImageResource(resId)
            }
        })
    }
    private fun initRateView(view: View, a1: PlayerViewModel) {
        val view1 = view.findViewById<TextView>(R.id.play_rate_btn)
        val bar = view.findViewById<CustomSeekBar>(R.id.play_rate_bar)
        bar.setOnFormatString(RateFormatter)
        view1.setOnClickListener {
            val rate: Float = a1.playRate.value ?: return@setOnClickListener
            // Rates 0.5 to 3.5 map linearly onto 0 to max; rate 2.0 with max 100 gives (1.5 / 3) *
            // 100 = 50.
            val progress = ((rate - 0.5f) / (3f)) * bar.max
            bar.progress = progress.toInt()
            // The bar is synced to the current rate before being toggled, so it opens at that
            // value.
            bar.visibility = if (bar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (seekBar == null) return
                // Inverse of the click mapping: progress 50 of 100 gives 0.5 * 3 + 0.5 = 2.0,
                // shown as "x2.0". Dragging only updates the label.
                val newRate = progress.toDouble() / seekBar.max * 3 + 0.5
                val result = String.format("x%.1f", newRate)
                view1.text = result
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar == null) return
                seekBar.visibility = View.GONE
                // The rate is committed only on release, which also hides the bar.
                val newRate = (seekBar.progress.toDouble() / seekBar.max * 3).toFloat() + 0.5f
                a1.playRate.value = newRate
            }
        })
    }
    private fun initSeekView(view: View, a1: PlayerViewModel) {
        // The secondary progress is drawn this many bar units ahead of the position.
        val RATE = 3

        // While the user drags, process updates are ignored so the thumb is not pulled back.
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
                val process: ProcessInfo = a1.process.value ?: return
                val duration: Long = process.duration
                // Multiplying before dividing keeps precision: progress 30, max 120 and duration
                // 120000 give 30000.
                val pos = seekBar.progress * duration
                a1.seekProgress.value = pos / bar.max
            }
        })
        a1.process.observe(viewLifecycleOwner, object : Observer<ProcessInfo?> {
            override fun onChanged(info: ProcessInfo?) {
                if (info == null) return
                if (seeking) return
                // A zero or negative duration leaves the bar unchanged, which also avoids setting
                // max to 0.
                if (info.duration > 0) {
                    // Bar units are the value divided by 1000; 125000 becomes 125.
                    val duration = info.duration.toInt() / 1000
                    val pos = info.curPos.toInt() / 1000
                    bar.max = duration
                    bar.progress = pos
                    bar.secondaryProgress = pos + RATE
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = this.activity ?: return
        val view = this.view ?: return
        // Scoped to the activity, so this ViewModel is shared with other users of the same
        // activity.
        val a1: PlayerViewModel = ViewModelProvider(activity, PlayerViewModelFactory())
            .get(PlayerViewModel::class.java)
        initControlView(view, a1)
        initRateView(view, a1)
        initSeekView(view, a1)
    }

    private object TimeFormatter : CustomSeekBar.OnFormatString {
        override fun format(i: Int, i1: Int): String {
            // Negative inputs clamp to 0. Hours appear only when the duration reaches 3600: (75,
            // 3725) gives "00:01:15/01:02:05", and (75, 200) gives "01:15/03:20".
            val pos = i.coerceAtLeast(0)
            val dur = i1.coerceAtLeast(0)
            val h2 = dur / 3600
            return if(h2 != 0) {
                val result = String.format(
                    "%02d:%02d:%02d/%02d:%02d:%02d",
                    pos / 3600, pos % 3600 / 60, pos % 60,
                    h2, (dur % 3600) / 60, dur % 60
                )
                result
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
        override fun format(i: Int, i1: Int): String {
            val pos = i.coerceAtLeast(0)
            val dur = i1.coerceAtLeast(0)
            // Uses the same mapping as the rate bar: (50, 100) gives "x2.0".
            return String.format("x%.1f", pos.toDouble()/dur*3+0.5)
        }
    }
}
