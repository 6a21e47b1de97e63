/*
 * Gson parses a media-info reply into this bean, reading the request_id, errno and info keys at
 * the top level and placing the info object into the nested MediaInfo. Every MediaInfo value
 * except thumbs is kept as a String, so durations, times and resolutions reach callers unparsed. A
 * reply without an info key leaves mediaInfo null, so errno and a null check come before any
 * MediaInfo getter.
 */
package com.baidu.vast.beans;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * 媒体信息bean
 */
public class MediaInfoBean {
    /**
     * Gson matches each field to the JSON key in its annotation, so renaming the Java field keeps
     * parsing intact, while changing the annotation value breaks it.
     */
    @SerializedName("request_id")
    private String requestId;

    /**
     * As a primitive int, errno reads 0 when the key is absent, which looks the same as an
     * explicit 0.
     */
    @SerializedName("errno")
    private int errno;

    /**
     * Stays null when the reply has no info object.
     */
    @SerializedName("info")
    private MediaInfo mediaInfo;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int error) {
        this.errno = error;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    // 信息
    public static class MediaInfo {
        // md5
        @SerializedName("md5")
        private String md5;
        // 服务器创建时间
        @SerializedName("server_ctime")
        private String serverTime;
        // 时长
        @SerializedName("duration")
        private String duration;
        // 分辨率
        @SerializedName("resolution")
        private String resolution;
        // 流地址
        @SerializedName("dlink")
        private String dLink;
        // 格式名
        @SerializedName("format_name")
        private String formatName;
        // 截图地址
        @SerializedName("thumbs")
        private HashMap<String, String> thumbs;
        // 播放源
        @SerializedName("play_source")
        private String playSource;
        // 字幕
        @SerializedName("subtitle")
        private String subtitle;
        // 广告token
        @SerializedName("adToken")
        private String adToken;
        // 广告时间
        @SerializedName("adTime")
        private String adTime;
        // ltime
        @SerializedName("ltime")
        private String lTime;

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        /**
         * server_ctime is stored as the raw text of the reply and is not turned into a date here.
         */
        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        /**
         * Callers who need a number must parse this String themselves, and parsing fails on null
         * or non-numeric text.
         */
        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        /**
         * Returns the dlink value exactly as received, with no encoding or checking.
         */
        public String getDLink() {
            return dLink;
        }

        public void setDLink(String dLink) {
            this.dLink = dLink;
        }

        /**
         * Returns the same map Gson built from the thumbs object, not a copy, so a caller's
         * changes show up in this bean; it is null when thumbs was absent.
         */
        public HashMap<String, String> getThumbs() {
            return thumbs;
        }

        public void setThumbs(HashMap<String, String> thumbs) {
            this.thumbs = thumbs;
        }

        public String getPlaySource() {
            return playSource;
        }

        public void setPlaySource(String playSource) {
            this.playSource = playSource;
        }

        public String getFormatName() {
            return formatName;
        }

        public void setFormatName(String formatName) {
            this.formatName = formatName;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * adTime is kept as text, like the other MediaInfo values, so any arithmetic on it needs a
         * parse first.
         */
        public String getAdTime() {
            return adTime;
        }

        public void setAdTime(String adTime) {
            this.adTime = adTime;
        }

        public String getAdToken() {
            return adToken;
        }

        public void setAdToken(String adToken) {
            this.adToken = adToken;
        }

        /**
         * Holds the ltime key as a plain String.
         */
        public String getLTime() {
            return lTime;
        }

        public void setLTime(String lTime) {
            this.lTime = lTime;
        }
    }

}
