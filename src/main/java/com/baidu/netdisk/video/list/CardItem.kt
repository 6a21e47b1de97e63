/*
 * Wraps one row's data for CardAdapter. type is fixed at 1, so every item maps to a PlaylistCard,
 * and equality compares type and data.
 */
package com.baidu.netdisk.video.list

class CardItem(val data: Any?) {
    val type = 1

    override fun equals(other: Any?) =
            this === other || other is CardItem && type == other.type && data == other.data

    override fun hashCode(): Int {
        return type * 31 + if (data == null) 0 else data.hashCode()
    }

    override fun toString(): String {
        return "VideoListCardInfo(type=$type, data=$data)"
    }
}
