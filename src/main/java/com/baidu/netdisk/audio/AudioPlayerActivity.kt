/*
 * Sets the audio player layout as its content; the player fragments read their PreviewAudioRequest
 * from this activity's intent.
 */
package com.baidu.netdisk.audio

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.apaas.video.R

class AudioPlayerActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_player_activity_layout)
    }
}
