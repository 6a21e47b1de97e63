/*
 * Holds one saved playback position for a label, together with the millisecond time it was saved.
 */
package com.baidu.netdisk.mediacore.history

internal class HistoryRecord(val label: String, val position: Long, internal val timestamp: Long) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is HistoryRecord -> label == other.label && position == other.position && timestamp == other.timestamp
        else -> false
    }

    /**
     * Combines label, position and timestamp with the multiplier 31, matching the three fields
     * that equals compares.
     */
    override fun hashCode(): Int = (label.hashCode() * 31 + position.hashCode()) * 31 + timestamp.hashCode()

    override fun toString(): String =
        "HistoryRecordInfo(label=$label, position=$position, timestamp=$timestamp)"
}
