/*
 * Plays the audio file described by the PreviewAudioRequest in the activity's intent through an
 * ApaasMediaPlayer, and keeps an activity-scoped PlayerViewModel in step with it. Observers on
 * touchPlayOrPause, playRate and seekProgress turn UI requests into player calls. Player callbacks
 * and a one-second ProgressTimerTask write playState and process back. At most one progress task
 * is held at a time: each restart or seek replaces or cancels it, and the shared Timer itself is
 * cancelled only in onDestroy.
 */
package com.baidu.netdisk.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.apaas.video.R
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.media.PlayerViewModel
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.vast.enums.OnlineResolutionType
import com.baidu.netdisk.media.model.PlaybackState
import com.baidu.netdisk.media.model.PreviewAudioRequest
import com.baidu.netdisk.media.model.ProcessInfo
import com.baidu.netdisk.mediacore.ApaasMediaPlayer
import com.baidu.netdisk.mediacore.OwnerMediaInfo
import com.baidu.vast.IPlayer
import com.baidu.vast.ISettingConstant
import java.util.Timer
import java.util.TimerTask

/**
 * 音频播放主界面
 */
class AudioContentFragment : Fragment() {

    /**
     * A single java.util.Timer thread serves every view this fragment creates; once cancelled in
     * onDestroy it can no longer schedule tasks.
     */
    private val timer = Timer()

    /**
     * The one scheduled progress task, or null while no ticks should run: after completion, or
     * between a seek request and its completion.
     */
    private var timerTask: ProgressTimerTask? = null

    private fun initView(view: View, viewModel: PlayerViewModel) {
        // Nothing is wired if there is no activity or the intent carries no request.
        val activity = activity ?: return
        val extraInfo =
            activity.intent?.getParcelableExtra<PreviewAudioRequest>("key_preview_extra_info")
                ?: return

        val audioPlayer = view.findViewById<ApaasMediaPlayer>(R.id.apaas_player)

        val mediaInfo = OwnerMediaInfo(
            extraInfo.path,
            extraInfo.fsid,
            "",
            "",
            "",
            extraInfo.localPreview
        )

        // The first start resumes from the player's saved position for this media rather than from
        // zero.
        val startProgress = audioPlayer.getHistoryPosition(mediaInfo)

        startAudio(viewModel, audioPlayer, mediaInfo, startProgress)

        // On completion ticks stop and progress is pinned to the end, e.g. duration 180000 posts
        // ProcessInfo(180000, 180000).
        audioPlayer.addListener(object : IPlayer.ICompletionListener {
            override fun onCompletion(player: IPlayer) {
                NetDiskLog.d(TAG, "ICompletionListener")
                timerTask?.cancel()
                timerTask = null
                viewModel.playState.value = PlaybackState.STOP
                val process = viewModel.process.value ?: return
                viewModel.process.postValue(ProcessInfo(process.duration, process.duration))
            }
        })

        // The seek path cancelled the ticks, so restarting them here reports positions from the
        // new point on.
        audioPlayer.addListener(object : IPlayer.ISeekCompleteListener {
            override fun onSeekComplete(player: IPlayer) {
                NetDiskLog.d(TAG, "ISeekCompleteListener")
                resetTimer(viewModel, audioPlayer)
            }
        })

        // Seeds playRate from the player, so the PlayRateObserver below first re-applies the rate
        // already in use.
        viewModel.playRate.value = audioPlayer.getPlayRate()

        // 切换播放/暂停
        viewModel.touchPlayOrPause.observe(viewLifecycleOwner,
            Observer<Boolean> { touched ->
                if (touched == null) return@Observer
                // Any non-null emission toggles; its Boolean value is not read.
                val state = viewModel.playState.value ?: return@Observer
                NetDiskLog.d(TAG, "playState = $state")
                when (state) {
                    PlaybackState.PLAY -> {
                        audioPlayer.pause()
                        viewModel.playState.value = PlaybackState.PAUSE
                    }
                    PlaybackState.PAUSE -> {
                        audioPlayer.resume()
                        viewModel.playState.value = PlaybackState.PLAY
                    }
                    PlaybackState.STOP -> {
                        // After completion a tap starts the file again from the beginning.
                        startAudio(viewModel, audioPlayer, mediaInfo, 0L)
                    }
                }
            })

        // 改变播放速度
        viewModel.playRate.observe(viewLifecycleOwner, PlayRateObserver(audioPlayer))

        viewModel.seekProgress.observe(viewLifecycleOwner,
            Observer<Long> {
                if (it != null) {
                    val state = viewModel.playState.value ?: return@Observer
                    NetDiskLog.d(TAG, "seekProgress=$it state=$state")
                    when (state) {
                        PlaybackState.STOP -> {
                            // A seek while stopped restarts playback at the requested position
                            // instead of seeking a released stream.
                            startAudio(viewModel, audioPlayer, mediaInfo, it)
                        }
                        else -> {
                            timerTask?.cancel()
                            timerTask = null
                            audioPlayer.seekTo(it)
                        }
                    }
                }
            })
    }

    /**
     * 重置定时器，每秒更新播放进度
     */
    private fun resetTimer(viewModel: PlayerViewModel, player: ApaasMediaPlayer) {
        // purge drops the cancelled task from the Timer's queue; the new task fires after 10 ms,
        // then every 1000 ms.
        timerTask?.cancel()
        timer.purge()
        val task = ProgressTimerTask(viewModel, player)
        timerTask = task
        timer.schedule(task, 10L, 1000L)
    }

    private fun startAudio(
        viewModel: PlayerViewModel,
        audioPlayer: ApaasMediaPlayer,
        mediaInfo: OwnerMediaInfo,
        startProgress: Long
    ) {
        NetDiskLog.d(TAG, "startVideo")
        // The rate is read before stop and init, so it survives the reinitialisation and is set
        // again after the seek.
        val rate = audioPlayer.getPlayRate()
        audioPlayer.stop()
        audioPlayer.init()
        audioPlayer.setDecodeMode(ISettingConstant.DecodeMode.DECODE_HW)
        audioPlayer.setLogLevel(ISettingConstant.LogLevel.LT_TRACE)
        audioPlayer.playMediaSource(mediaInfo, OnlineResolutionType.M3U8_HLS_MP3_128)
        audioPlayer.seekTo(startProgress)
        audioPlayer.setPlayRate(rate)
        viewModel.playState.value = PlaybackState.PLAY
        resetTimer(viewModel, audioPlayer)
    }

    /**
     * The ViewModel is requested from the activity, so the top bar fragment gets the same instance
     * and its playState.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity ?: return
        val view = view ?: return
        val viewModel = ViewModelProvider(activity, PlayerViewModelFactory())
            .get(PlayerViewModel::class.java)
        initView(view, viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.player_content_layout, container, false)
    }

    /**
     * Playback and progress ticks stop when the view is torn down; a new view starts both again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timerTask?.cancel()
        timerTask = null
        val view = view ?: return
        val player = view.findViewById<ApaasMediaPlayer>(R.id.apaas_player)
        player.stop()
    }

    /**
     * Ends the Timer thread; this fragment schedules no further progress ticks after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    companion object {
        private const val TAG = "AudioContentFragment"
    }
}
