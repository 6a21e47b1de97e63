/*
 * Sorts a video into 480P, 720P or 1080P tiers by pixel area, giving either the single highest
 * tier or the list of every tier up to it. The thresholds are the pixel counts of 1280x720 and
 * 1920x1080, so swapping width and height gives the same answer. A stream type can also be mapped
 * directly, and a text holding width and height is parsed into two numbers and then passed to the
 * numeric list method.
 */
package com.baidu.vast.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum OnlineVideoResolution {

	/**
	 * ERROR is returned for sizes that are not positive and for stream types that have no matching
	 * tier.
	 */
	S480P("480P"), S720P("720P"), S1080P("1080P"), ERROR("ERROR");

	private String name;


	private OnlineVideoResolution(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}

	/**
	 * 根据宽高获取视频分辨率类型
	 */
	public static OnlineVideoResolution getResolutionBy(int width, int height) {

		if (width <= 0 || height <= 0) {
			return ERROR;
		}
		// Area comparison: 1280x1024 is 1,310,720 pixels, which is at least 921,600 but below
		// 2,073,600, so the result is S720P.
		int screen = width * height;
		int pixels720 = 720 * 1280;
		int pixels1080 = 1080 * 1920;
		if (screen >= pixels1080) {
			return S1080P;
		} else if (screen >= pixels720) {
			return S720P;
		} else {
			return S480P;
		}
	}

	/**
	 * 根据OnlineResolutionType获取视频分辨率类型
	 */
	public static OnlineVideoResolution getResolutionBy(OnlineResolutionType type) {
		// Comparison is by reference, so a null type and M3U8_HLS_MP3_128 both fall through to
		// ERROR.
		if (type == OnlineResolutionType.M3U8_AUTO_480) {
			return S480P;
		} else if (type == OnlineResolutionType.M3U8_AUTO_720) {
			return S720P;
		} else if (type == OnlineResolutionType.M3U8_AUTO_1080) {
			return S1080P;
		}
		return ERROR;
	}

	/**
	 * 根据宽高获取支持的视频分辨率列表
	 */
	public static List<OnlineVideoResolution> getSupportResolution(int width,
			int height) {
		List<OnlineVideoResolution> videoQualityList = new ArrayList<OnlineVideoResolution>();
		// S480P needs only positive sides; the higher tiers test the product alone, so 1920x1080
		// gives S480P, S720P, S1080P in that order.
		if (width > 0 && height > 0) {
			videoQualityList.add(S480P);
		}
		int screen = width * height;
		int pixels720 = 720 * 1280;
		int pixels1080 = 1080 * 1920;
		if (screen >= pixels720) {
			videoQualityList.add(S720P);
		}

		if (screen >= pixels1080) {
			videoQualityList.add(S1080P);
		}
		return videoQualityList;
	}

	/**
	 * 根据媒体信息里的分辨率（如 "width:1920,height:1080"）获取支持的视频分辨率列表；
	 * the first two numbers in the text are taken as width and height, and without them the list is
	 * empty.
	 */
	public static List<OnlineVideoResolution> getSupportResolution(String resolution) {
		Matcher matcher = Pattern.compile("\\d+").matcher(resolution);
		if (!matcher.find()) {
			return new ArrayList<OnlineVideoResolution>();
		}
		int width = Integer.parseInt(matcher.group());
		// When there is no second number, height becomes 0, so "width:1920" yields an empty list
		// because S480P needs both sides positive.
		int height = matcher.find() ? Integer.parseInt(matcher.group()) : 0;
		return getSupportResolution(width, height);
	}

}
