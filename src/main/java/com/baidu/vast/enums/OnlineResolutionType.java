/*
 * Lists stream types; OnlineVideoResolution maps the three AUTO types to resolutions and the
 * fourth to ERROR.
 */
package com.baidu.vast.enums;

public enum OnlineResolutionType {
	M3U8_AUTO_480,
	M3U8_AUTO_720,
	M3U8_AUTO_1080,
	M3U8_HLS_MP3_128
}
