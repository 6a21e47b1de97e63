/*
 * Pairs a nullable index with a nullable list of subtitle entries.
 */
package com.baidu.netdisk.media.model

import com.baidu.netdisk.mediacore.SubtitleInfo

data class SubtitleListInfo(val index: Int?, val subtitleList: List<SubtitleInfo>?)
