package com.baidu.netdisk.media.model

/**
 * 界面显示状态
 */
enum class PlayerUiState {
	NOT_FULL_SCREEN, // 非全屏
	FULL_SCREEN, // 全屏
	SCREEN_LOCK, // 锁屏
	IS_SHOW_PLAY_LIST, // 是否展示播放列表
	IS_SHOW_RESOLUTION_LIST, // 是否展示分辨率列表
	IS_SHOW_RATE, // 是否展示播放速度列表
	IS_SHOW_SUBTITLE_LIST; // 是否展示字幕列表
}
