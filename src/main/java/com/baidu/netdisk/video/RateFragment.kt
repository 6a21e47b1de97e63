/*
 * Lets the user pick a playback speed from 0.5x to 3.5x with a seek bar, and keeps the bar in step
 * with playRate in the VideoViewModel shared through the activity. While the user drags, only the
 * label changes. The rate is published once, when the finger is released. Every change to playRate
 * is mapped back onto the bar position and label, so a rate set elsewhere shows up here too.
 */
package com.baidu.netdisk.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.apaas.video.R
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.netdisk.media.VideoViewModel

class RateFragment: Fragment() {
    /**
     * Maps progress linearly onto 0.5 to 3.5 and shows it with one decimal place. For example,
     * progress 50 of max 100 gives 50/100*3+0.5 = 2.0, shown as "x2.0".
     */
    private fun updateRateText(rateText: TextView, progress: Int, seekBar: SeekBar) {
        // r=0.5的时,progress=0, r=3.5的时候, progress=max
        val r = progress.toDouble() / seekBar.max.toDouble() * 3.0 + 0.5
        rateText.text = String.format("x%.1f", r)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = activity ?: return
        val rootView = view ?: return
        // Because the provider is scoped to the activity, this fragment gets the same
        // VideoViewModel instance as the other player fragments.
        val viewModel = ViewModelProvider(context, PlayerViewModelFactory()).get(VideoViewModel::class.java)
        val rateText = rootView.findViewById<TextView>(R.id.play_rate_text)
        val rateSeekBar = rootView.findViewById<SeekBar>(R.id.play_rate_bar)
        rateSeekBar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                seekBar ?: return
                updateRateText(rateText, progress, rateSeekBar)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar ?: return
                // Uses the same formula as the label, so the published rate matches the text the
                // user saw while dragging.
                val rate = (seekBar.progress * 1.0 / seekBar.max * 3.0).toFloat() + 0.5f
                viewModel.playRate.value = rate
            }

        })
        viewModel.playRate.observe(viewLifecycleOwner, object: Observer<Float> {
            override fun onChanged(rate: Float?) {
                if (rate != null) {
                    // This reverses the label mapping and truncates the result. For example, rate
                    // 1.0 with max 100 gives 0.5/3*100 = 16.67, so the progress becomes 16.
                    val progress = ((rate - 0.5f) / 3.0f * rateSeekBar.max).toInt()
                    rateSeekBar.progress = progress
                    updateRateText(rateText, progress, rateSeekBar)
                }
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_rate_layout, container, false)
    }
}
