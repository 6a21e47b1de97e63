package com.baidu.netdisk.mediacore

import com.google.gson.annotations.SerializedName

/**
 * 字幕数据返回对象
 */
data class SubtitleInfo(
    @SerializedName("title")
    val title: String, // 字幕名称
    @SerializedName("language")
    val language: String, // 字幕语言
    @SerializedName("ai_sub")
    val aiSub: String
)
