package com.baidu.netdisk.media.model

/*
播放状态
 */
enum class PlaybackState {
	PLAY, // 播放中
	PAUSE, // 暂停
	STOP, // 停止
}
