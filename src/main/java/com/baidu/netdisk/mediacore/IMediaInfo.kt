package com.baidu.netdisk.mediacore

/**
 * IMediaInfo interface.
 */
interface IMediaInfo {
    /**
     * Obtains a complete path of the media file.
     */
    fun getFilePath(): String

    /**
     * Converts the current entity into a streaming address that can be played.
     * @param token access token
     * @param type quality tag
     * @return Streaming (full URL format)
     */
    fun toStreamingUrl(token: String, type: String): String

    /**
     * Transforms key entities into the form of a unique string tag.
     */
    fun toUniqueLabel(): String

    /**
     * Converts a media entity to the origin from which it is obtained.
     * @return The origin from which the media entity is obtained.
     */
    fun toSourceFrom(): String
}
