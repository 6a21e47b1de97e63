/*
 * Lazily reads the cached raw config once and turns its media_rate integer into a boolean.
 */
package com.baidu.netdisk.config

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class CloudConfig(
    @SerializedName("media_rate")
    val mediaRate: Boolean
)

private val cloudConfigLazy = lazy {
    val raw = runCatching {
        val cached = PersonalConfig.getInstance()
            .getString("key_personal_cloud_config", "")
        Gson().fromJson(cached, RawCloudConfig::class.java)
    }.getOrNull()
    /**
     * A missing cache, a parse failure or an absent field counts as 1, so only an explicit other
     * value such as 0 disables media rate.
     */
    val enabled = (raw?.mediaRate ?: 1) == 1
    CloudConfig(mediaRate = enabled)
}

fun getCloudConfig(): CloudConfig = cloudConfigLazy.value
