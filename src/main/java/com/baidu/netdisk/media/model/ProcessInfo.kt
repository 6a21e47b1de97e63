/*
 * Holds a playback position and a duration, both as Long values.
 */
package com.baidu.netdisk.media.model

data class ProcessInfo(val curPos: Long, val duration: Long)
