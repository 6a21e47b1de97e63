package com.baidu.netdisk.video

import android.widget.SeekBar
import androidx.lifecycle.Observer
import com.baidu.netdisk.media.model.ProcessInfo

internal class SeekBarProgressObserver(private val seekBar: SeekBar) : Observer<ProcessInfo> {
    override fun onChanged(process: ProcessInfo?) {
        // Before the player knows the duration (0), the bar stays as it is.
        if (process == null || process.duration <= 0) return
        // Scales position to the bar: max 100, curPos 30, duration 120 give 100*30/120 = 25.
        seekBar.progress = (seekBar.max * process.curPos / process.duration).toInt()
    }
}
