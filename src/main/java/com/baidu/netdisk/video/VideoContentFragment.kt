/*
 * Drives one video player view from an activity-scoped VideoViewModel: the intent's request list
 * becomes the playlist, and LiveData observers turn playlist, resolution, touch, seek, rate and
 * subtitle changes into player calls. Switching videos takes two steps: the playlist observer asks
 * for resolutions for the target entry, and the resolution observer starts playback once a list
 * and a current resolution are present, copying the target index into the current one. startVideo
 * restarts the player, reattaches listeners through initView and schedules a task that posts
 * position and duration every second. On completion the fragment either advances the playlist,
 * which re-enters that path, or sets STOP, from which touch and seek restart playback.
 */
package com.baidu.netdisk.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.apaas.video.R
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.media.PlayerViewModelFactory
import com.baidu.netdisk.media.VideoViewModel
import com.baidu.vast.enums.OnlineResolutionType
import com.baidu.vast.enums.OnlineVideoResolution
import com.baidu.netdisk.media.model.PlaybackState
import com.baidu.netdisk.media.model.PreviewVideoRequest
import com.baidu.netdisk.media.model.PreviewVideoRequestList
import com.baidu.netdisk.media.model.ProcessInfo
import com.baidu.netdisk.media.model.ResolutionInfo
import com.baidu.netdisk.media.model.SubtitleListInfo
import com.baidu.netdisk.media.model.VideoPlayListInfo
import com.baidu.netdisk.mediacore.ApaasMediaPlayer
import com.baidu.netdisk.mediacore.IMediaInfo
import com.baidu.netdisk.mediacore.OwnerMediaInfo
import com.baidu.netdisk.video.playlist.PlaylistItem
import com.baidu.vast.IPlayer
import com.baidu.vast.IPlayer.ICompletionListener
import com.baidu.vast.IPlayer.ISeekCompleteListener
import com.baidu.vast.ISettingConstant
import java.util.Timer
import java.util.TimerTask

class VideoContentFragment : Fragment() {

    /**
     * One Timer lasts as long as the fragment and is cancelled only in onDestroy; timerTask holds
     * at most the latest scheduled progress task.
     */
    private val timer = Timer()
    private var timerTask: TimerTask? = null

    /**
     * These listener fields let initView and onDestroyView remove the exact instances they added
     * to the player.
     */
    private var completionListener: ICompletionListener? = null
    private var changeSubtitleListListener: IPlayer.IChangeSubtitleListListener? = null
    private var resolutionListener: ResolutionSelector<IMediaInfo>? = null
    private var seekCompleteListener: ISeekCompleteListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.player_content_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity ?: return
        val view = view ?: return
        // The provider is keyed to the activity, so every owner in that activity gets this same
        // VideoViewModel and it outlives this fragment's view.
        val viewModel = ViewModelProvider(activity, PlayerViewModelFactory()).get(VideoViewModel::class.java)
        val player = view.findViewById<ApaasMediaPlayer>(R.id.apaas_player)

        // Observers are bound to viewLifecycleOwner and detach with the view; they are attached
        // before initData writes the first playlist and rate.
        initViewModel(player, viewModel)
        initData(player, viewModel)
    }

    private fun initViewModel(player: ApaasMediaPlayer, viewModel: VideoViewModel) {
        viewModel.apply {
            //视频列表变化，获取新视频分辨率等信息后 播放
            videoPlayListInfo.observe(viewLifecycleOwner, object : Observer<VideoPlayListInfo> {
                override fun onChanged(playListInfo: VideoPlayListInfo?) {
                    playListInfo ?: return
                    // Equal indices mean the target is already playing. This observer and the
                    // resolution observer both rewrite videoPlayListInfo with equal indices, which
                    // dispatches here again and stops at this check.
                    if (playListInfo.currentIndex == playListInfo.targetIndex) {
                        return
                    }

                    val info = playListInfo.dataList[playListInfo.targetIndex].mediaInfo
                    // Keeps the chosen resolution but clears the list, so the resolution observer
                    // ignores this value until a list for the new target arrives.
                    this@apply.resolutionInfo.value = ResolutionInfo(this@apply.resolutionInfo.value?.curResolution, null)

                    // Local previews skip the resolution lookup and start at once from the saved
                    // history position with a null resolution, which startVideo maps to
                    // M3U8_AUTO_480.
                    if (info is OwnerMediaInfo && info.localPreview) {
                        videoPlayListInfo.value = VideoPlayListInfo(playListInfo.targetIndex, playListInfo.targetIndex, playListInfo.dataList)
                        val history = player.getHistoryPosition(info)
                        startVideo(this@apply, player, info, history, null)
                    } else {
                        // Remote entries wait for resolution data; the selector is kept in a field
                        // and handed to the player's lookup together with the view model.
                        resolutionListener = ResolutionSelector<IMediaInfo>(this@apply).apply {
                            player.getResolution(info, this)
                        }
                    }
                }
            })

            //分辨率信息变化，切换或进行播放
            resolutionInfo.observe(viewLifecycleOwner, object : Observer<ResolutionInfo> {
                override fun onChanged(info: ResolutionInfo?) {
                    info ?: return
                    // A null list is the cleared state set when the target changes, so nothing
                    // plays until the lookup for that target fills it in.
                    info.resolutionList ?: return
                    val cur = info.curResolution ?: return
                    val mediaInfo = videoPlayListInfo.value?.let {
                        it.dataList[it.targetIndex].mediaInfo
                    } ?: return

                    val list = this@apply.videoPlayListInfo.value ?: return
                    // When the entry is already loaded, only the media source changes; for example
                    // S1080P maps to M3U8_AUTO_1080, and any value other than S720P or S1080P maps
                    // to M3U8_AUTO_480.
                    if (list.currentIndex == list.targetIndex) { //ui已经改变，换分辨率
                        val resolution = when (cur) {
                            OnlineVideoResolution.S720P -> OnlineResolutionType.M3U8_AUTO_720
                            OnlineVideoResolution.S1080P -> OnlineResolutionType.M3U8_AUTO_1080
                            else -> OnlineResolutionType.M3U8_AUTO_480
                        }
                        player.changeMediaSource(mediaInfo, resolution)
                    } else { //ui待改变
                        // Copying target into current before starting makes the playlist observer
                        // stop at its equal-index check instead of requesting resolutions again.
                        this@apply.videoPlayListInfo.value = VideoPlayListInfo(list.targetIndex, list.targetIndex, list.dataList)

                        val history = player.getHistoryPosition(mediaInfo)
                        startVideo(this@apply, player, mediaInfo, history, cur)
                    }
                }
            })

            //控制播放状态
            touchPlayOrPause.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(touched: Boolean?) {
                    // The boolean itself is never read; any non-null emission toggles or restarts
                    // playback.
                    touched ?: return
                    val playState = this@apply.playState.value ?: return
                    NetDiskLog.d(TAG, "playState=$playState")
                    when (playState) {
                        PlaybackState.PLAY -> {
                            player.pause()   //暂停或播放视频
                            this@apply.playState.value = PlaybackState.PAUSE
                        }

                        PlaybackState.PAUSE -> {
                            player.resume()
                            this@apply.playState.value = PlaybackState.PLAY
                        }

                        // Restarts the entry at currentIndex from position 0 with the last chosen
                        // resolution.
                        PlaybackState.STOP -> { //重新开始播放
                            val mediaInfo = this@apply.videoPlayListInfo.value?.let {
                                it.dataList[it.currentIndex].mediaInfo
                            } ?: return

                            val resolution = resolutionInfo.value
                            startVideo(
                                this@apply,
                                player,
                                mediaInfo,
                                0,
                                resolution?.curResolution
                            )
                        }
                    }
                }
            })

            //播放倍速
            playRate.observe(viewLifecycleOwner, PlayRateObserver(player))

            //拖动视频进度条
            seekProgress.observe(viewLifecycleOwner, object : Observer<Long> {
                override fun onChanged(position: Long?) {
                    position ?: return
                    val playState = this@apply.playState.value ?: return
                    NetDiskLog.d(TAG, "seekProgress=$position state=$playState")
                    when (playState) {
                        // From STOP a drag restarts the video at the dragged position rather than
                        // seeking a stopped player.
                        PlaybackState.STOP -> { //停止状态，重新开始播放
                            val mediaInfo = this@apply.videoPlayListInfo.value?.let {
                                it.dataList[it.currentIndex].mediaInfo
                            } ?: return
                            val res = this@apply.resolutionInfo.value
                            startVideo(this@apply, player, mediaInfo, position, res?.curResolution)
                        }

                        else -> { //其他状态，改变加载进度
                            // Progress ticks are stopped during the seek so the task does not post
                            // the old position over the dragged one; the seek-complete listener
                            // schedules a new task.
                            timerTask?.cancel() //暂停当前任务
                            timerTask = null
                            player.seekTo(position)
                        }
                    }
                }
            })

            subtitleListInfo.observe(viewLifecycleOwner, SubtitleSelectionObserver(player))

        }
    }

    private fun initView(player: ApaasMediaPlayer, viewModel: VideoViewModel) {
        // initView runs on every startVideo; each listener's previous instance is removed before a
        // new one is added, so only one of each stays registered.
        player.isLongClickable = true
        player.setOnTouchListener(GestureHandler(requireContext(), viewModel))
        completionListener?.let { player.removeListener(it) }
        completionListener = object : ICompletionListener {
            override fun onCompletion(player: IPlayer?) {
                NetDiskLog.d(TAG, "ICompletionListener")
                onPlayCompletion(viewModel)
            }
        }.apply { player.addListener(this) }

        changeSubtitleListListener?.let { player.removeListener(it) }
        NetDiskLog.d(TAG, "changeSubtitleListListener = ${this.changeSubtitleListListener}")
        // Clears subtitles for the new video; with a null list the subtitle observer returns
        // without touching the player.
        viewModel.subtitleListInfo.value = SubtitleListInfo(-1, null)
        changeSubtitleListListener = SubtitleListChangeListener(viewModel, player).apply {
            player.addListener(this)
        }

        seekCompleteListener?.let { player.removeListener(it) }
        seekCompleteListener = object : ISeekCompleteListener {
            override fun onSeekComplete(iPlayer: IPlayer?) {
                NetDiskLog.d(TAG, "ISeekCompleteListener")
                // Resumes the progress ticks that the seek observer cancelled.
                resetTimer(viewModel, player)
            }
        }.apply {
            player.addListener(this)
        }

    }

    private fun initData(player: ApaasMediaPlayer, viewModel: VideoViewModel) {
        val activity = this.activity ?: return
        val intent = activity.intent ?: return
        // Without this extra nothing is loaded and the playlist observers never receive a value.
        val request = intent.getParcelableExtra<PreviewVideoRequestList>("key_preview_extra_info") ?: return
        val targetIndex = request.index
        val playList = request.dataList.mapIndexed { index: Int, preview: PreviewVideoRequest ->
            val mediaInfo = OwnerMediaInfo(preview.path, preview.fsid, "", "", "", preview.localPreview)
            // Only the item at the requested index is flagged, e.g. index 2 flags just the third
            // item.
            PlaylistItem(targetIndex == index, preview.fileName, preview.coverUrl, mediaInfo)
        }
        // -1 can never equal a valid target index, so the playlist observer sees a pending change
        // and begins loading the target.
        viewModel.videoPlayListInfo.value = VideoPlayListInfo(-1, targetIndex, playList)
        // Seeds the rate LiveData from the player; its observer then writes the same rate back.
        viewModel.playRate.value = player.getPlayRate()
    }

    private fun startVideo(
        viewModel: VideoViewModel,
        player: ApaasMediaPlayer,
        info: IMediaInfo,
        seekTo: Long,
        resolution: OnlineVideoResolution?
    ) {
        NetDiskLog.d(TAG, "startVideo")
        val resolutionType = when (resolution) {
            OnlineVideoResolution.S720P -> OnlineResolutionType.M3U8_AUTO_720
            OnlineVideoResolution.S1080P -> OnlineResolutionType.M3U8_AUTO_1080
            else -> OnlineResolutionType.M3U8_AUTO_480
        }
        // Read before stop and init so the user's speed carries over to the new video.
        val playRate = player.getPlayRate()
        player.stop()

        player.run {
            // The player is configured, given the source, then seeked and given the rate; state
            // PLAY, a fresh progress task and listeners follow.
            init()
            setUserAgent("apaas;")
            setDecodeMode(ISettingConstant.DecodeMode.DECODE_HW)
            setLogLevel(ISettingConstant.LogLevel.LT_TRACE)
            playMediaSource(info, resolutionType)
            seekTo(seekTo)
            setPlayRate(playRate)

            viewModel.playState.value = PlaybackState.PLAY
            resetTimer(viewModel, player)
            initView(player, viewModel)
        }
    }

    private fun resetTimer(viewModel: VideoViewModel, player: ApaasMediaPlayer) {
        NetDiskLog.d(TAG, "resetTimer")
        // A TimerTask cannot be scheduled twice, so each reset cancels the old task, purges it
        // from the timer queue and schedules a new one: first tick after 10 ms, then every 1000
        // ms.
        timerTask?.cancel()
        timer.purge()
        timerTask = PlaybackProgressTask(viewModel, player).apply {
            timer.schedule(this, 10, 1000)
        }
    }

    private fun onPlayCompletion(viewModel: VideoViewModel) {
        timerTask?.cancel()
        timerTask = null

        // Moves progress to the end, e.g. a duration of 90000 posts 90000 of 90000.
        viewModel.process.value?.let {
            viewModel.process.postValue(ProcessInfo(it.duration, it.duration))
        }

        val playListInfo = viewModel.videoPlayListInfo.value ?: return
        // With 3 entries, currentIndex 2 gives 2 >= 2 and stops; currentIndex 0 sets target 1 and
        // rebuilds the flags so only item 1 is marked.
        if (playListInfo.currentIndex >= playListInfo.dataList.size - 1) { //播放完成
            viewModel.playState.value = PlaybackState.STOP
        } else { //播放下一集
            val next = playListInfo.currentIndex + 1
            val playList = playListInfo.dataList.mapIndexed { index, info ->
                PlaylistItem(next == index, info.fileName, info.coverUrl, info.mediaInfo)
            }
            // The current index is left as it was so the playlist observer sees a change and loads
            // the next entry.
            viewModel.videoPlayListInfo.value = VideoPlayListInfo(playListInfo.currentIndex, next, playList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Progress ticks stop with the view; a new view starts them again with its video.
        timerTask?.cancel()
        timerTask = null
        // Listeners are removed so the player no longer calls back into this fragment once its
        // view is gone, then playback stops.
        val player = view?.findViewById<ApaasMediaPlayer>(R.id.apaas_player) ?: return
        completionListener?.let { player.removeListener(it) }
        completionListener = null

        seekCompleteListener?.let { player.removeListener(it) }
        seekCompleteListener = null

        changeSubtitleListListener?.let { player.removeListener(it) }
        changeSubtitleListListener = null

        player.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A cancelled Timer cannot schedule again, which matches the end of the fragment.
        timer.cancel()
    }

    /**
     * Timer runs this on its own background thread, hence postValue rather than setting value
     * directly.
     */
    private class PlaybackProgressTask(
        private val viewModel: VideoViewModel,
        private val player: ApaasMediaPlayer
    ) : TimerTask() {

        override fun run() {
            viewModel.process.postValue(ProcessInfo(player.getCurrentPosition(), player.getDuration()))
        }

    }

    private class PlayRateObserver(private val player: ApaasMediaPlayer) : Observer<Float> {
        override fun onChanged(rate: Float?) {
            // Null rates are ignored.
            rate?.apply {
                player.setPlayRate(this)
            }
        }
    }

    private class SubtitleSelectionObserver(private val player: ApaasMediaPlayer) : Observer<SubtitleListInfo> {
        override fun onChanged(subtitleListInfo: SubtitleListInfo?) {
            subtitleListInfo ?: return
            val list = subtitleListInfo.subtitleList ?: return
            // A null index counts as -1 and disables subtitles; an index at or past the list size
            // leaves the player unchanged.
            val index = subtitleListInfo.index ?: -1
            NetDiskLog.d(TAG, "index = $index")
            if (index < 0) {
                player.disableSubtitle()
                return
            }
            if (index < list.size)
                player.changeSubtitle(1, list[index].title)
        }
    }

    private class SubtitleListChangeListener(
        private val viewModel: VideoViewModel,
        private val player: ApaasMediaPlayer
    ) : IPlayer.IChangeSubtitleListListener {
        /**
         * Keeps the selected index and replaces only the list with the player's current subtitles,
         * which the selection observer then applies.
         */
        override fun onChangeSubtitleList(iPlayer: IPlayer?, what: Int, extra: Int, message: String?) {
            val info = viewModel.subtitleListInfo.value
            NetDiskLog.d(TAG, "subtitleListInfo = ${player.getSubtitleList()}")
            viewModel.subtitleListInfo.value = SubtitleListInfo(info?.index, player.getSubtitleList())
        }
    }

    companion object {
        private const val TAG = "VideoContentFragment"
    }
}
