/*
 * Integer codes that a player core passes to onPlayerError to say why playback stopped, running
 * from 0 for unknown to 4 for an unsupported container.
 */
package com.garrebex.tv.logic.player.consts;

/**
 * Only constants; listeners compare codes by value, so renumbering one changes what every listener
 * reports.
 */
public class ErrorCode {

    /**----------   常用错误码   ----------**/

    /**
     * 未知
     */
    public static final int ERROR_CODE_UNKNOWN = 0;

    /**
     * 媒体格式不支持
     */
    public static final int ERROR_CODE_FORMAT_UNSUPPORTED = 1;

    /**
     * 网络错误
     */
    public static final int ERROR_CODE_IO_NETWORK_CONNECTION_FAILED = 2;

    /**
     * 网络超时
     */
    public static final int ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT = 3;

    /**
     * 封装格式不支持
     */
    public static final int ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED = 4;
}
