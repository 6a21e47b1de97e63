package com.baidu.netdisk.config

import com.google.gson.annotations.SerializedName

class CloudConfig(
    @SerializedName("media_rate")
    val mediaRate: Boolean
)
