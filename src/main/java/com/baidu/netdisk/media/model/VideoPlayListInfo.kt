/*
 * Carries a current index, a target index and the playlist items.
 */
package com.baidu.netdisk.media.model

import com.baidu.netdisk.video.playlist.PlaylistItem

data class VideoPlayListInfo(val currentIndex: Int, val targetIndex: Int, val dataList: List<PlaylistItem>)
