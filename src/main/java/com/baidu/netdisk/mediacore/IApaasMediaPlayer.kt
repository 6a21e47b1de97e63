package com.baidu.netdisk.mediacore

import com.baidu.vast.enums.OnlineResolutionType
import com.baidu.vast.IPlayer
import com.baidu.vast.ISettingConstant

/**
 * The common interface for all apaas medias.
 */
interface IApaasMediaPlayer {
    /**
     * Used to initialize the player.
     */
    fun init()

    /**
     * 获取历史播放进度
     */
    fun <T : IMediaInfo> getHistoryPosition(data: T): Long

    /**
     * get current Resolution, if exist
     */
    fun <T : IMediaInfo> getResolution(data: T, listener: IResolutionListener<T>)
    /**
     * fetch source and play it
     */
    fun <T : IMediaInfo> playMediaSource(data: T, type: OnlineResolutionType)

    /**
     * jump to resolution
     */
    fun <T : IMediaInfo> changeMediaSource(data: T, type: OnlineResolutionType)

    /**
     * Defines the listener interface that responds to changes in the player's state.
     */
    fun addListener(listener: IPlayer.IPlayerListener)

    /**
     * Undefines the listener interface that responds to changes in the player's state.
     */
    fun removeListener(listener: IPlayer.IPlayerListener)

    /**
     * @return the duration of this media
     */
    fun getDuration(): Long

    /**
     * @return the current position of this media
     */
    fun getCurrentPosition(): Long

    /**
     * start or resume playing
     */
    fun resume()

    /**
     * pause playback
     */
    fun pause()

    /**
     * stop playback
     */
    fun stop()

    /**
     * set the player's position
     */
    fun seekTo(position: Long)

    /**
     * set the subtitle
     */
    fun changeSubtitle(type: Int, subtitle: String)

    /**
     * turn off subtitles
     */
    fun disableSubtitle()

    /**
     * get the current subtitle list
     */
    fun getSubtitleList(): List<SubtitleInfo>

    /**
     * Setting playback rate
     */
    fun setPlayRate(playRate: Float)

    /**
     * Get playback rate
     */
    fun getPlayRate(): Float

    /**
     * set volume size
     */
    fun setVolumeSize(volumeSize: Int)

    /**
     * This is the counterpart of setVolumeSize and uses the same Int value.
     */
    fun getVolumeSize(): Int

    /**
     * Get the current play status
     * @return true 播放 ／ false 暂停
     */
    fun isPlaying(): Boolean

    /**
     * The decode mode is taken from the vast player's ISettingConstant.
     */
    fun setDecodeMode(decodeMode: ISettingConstant.DecodeMode)

    /**
     * The log level is taken from the vast player's ISettingConstant.
     */
    fun setLogLevel(logLevel: ISettingConstant.LogLevel)

    fun setUserAgent(userAgent: String)

    /**
     * The parameter is nullable, so passing null is allowed by this signature.
     */
    fun setAudioFocusChangeListener(listener: IPlayer.IAudioFocusChangeListener?)

    /**
     * This is the counterpart of setAudioFocusChangeListener.
     */
    fun removeAudioFocusChangeListener()
}
