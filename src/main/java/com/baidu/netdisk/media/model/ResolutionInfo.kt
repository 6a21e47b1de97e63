/*
 * Pairs the current resolution with the resolution list; both are nullable.
 */
package com.baidu.netdisk.media.model

import com.baidu.vast.enums.OnlineVideoResolution

data class ResolutionInfo(val curResolution: OnlineVideoResolution?, val resolutionList: List<OnlineVideoResolution>?)
