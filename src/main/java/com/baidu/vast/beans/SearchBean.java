/*
 * Gson parses a search reply into this bean, turning the list key into a list of FileInfo entries.
 * Each entry keeps only its fs_id and dlink keys, and Gson ignores any other keys in the entry.
 */
package com.baidu.vast.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索接口返回bean
 */
public class SearchBean {
    @SerializedName("request_id")
    private String requestId;

    @SerializedName("errno")
    private int errno;

    @SerializedName("has_more")
    private String hasMore;

    @SerializedName("list")
    private List<FileInfo> fileInfoList;

    /**
     * This is null when the reply has no list key, while an empty JSON array gives an empty list.
     */
    public List<FileInfo> getFileInfoList() {
        return fileInfoList;
    }

    public void setFileInfoList(List<FileInfo> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

    // 媒体文件信息
    public static class FileInfo {
        // fsid
        @SerializedName("fs_id")
        private String fsId;
        // 流地址
        @SerializedName("dlink")
        private String dLink;

        /**
         * fs_id is kept as a String, so large ids are held as text and not parsed here.
         */
        public String getFsId() {
            return fsId;
        }

        public void setFsId(String fsId) {
            this.fsId = fsId;
        }

        public String getDLink() {
            return dLink;
        }

        public void setDLink(String dLink) {
            this.dLink = dLink;
        }
    }

}
