/*
 * Immutable data for one playlist row. equals and hashCode cover all four fields, so two entries
 * that differ only in isChoose are unequal. hashCode starts at 1 or 0 for isChoose and folds in
 * each further field by multiplying by 31 and adding.
 */
package com.baidu.netdisk.video.playlist

import com.baidu.netdisk.mediacore.IMediaInfo

class PlaylistItem(val isChoose: Boolean, val fileName: String, val coverUrl: String, val mediaInfo: IMediaInfo) {
    override fun equals(other: Any?): Boolean =
            this === other || other is PlaylistItem && isChoose == other.isChoose && fileName == other.fileName
                    && coverUrl == other.coverUrl && mediaInfo == other.mediaInfo


    override fun hashCode(): Int {
        var result = if (isChoose) 1 else 0
        result = 31 * result + fileName.hashCode()
        result = 31 * result + coverUrl.hashCode()
        result = 31 * result + mediaInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoPlaylistItemInfo(isChoose=$isChoose, fileName=$fileName, coverUrl=$coverUrl, mediaInfo=$mediaInfo)"
    }
}
