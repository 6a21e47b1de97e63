/*
 * Immutable set of inputs for one lyric parse, made only through its Builder. LyricParseHelper
 * rejects it unless link and file path are non-empty. It uses id as the memory-cache key, reports
 * failures with audioId, and reads the file with the encryption flag. It downloads again unless
 * updated is older than the file's last-modified time.
 */
package com.garrebex.tv.logic.player.lyric;

public class LyricConfiguration {
    private final long id;//audio或mv id
    private final boolean isEncrypted;
    private final long audioId;
    private final String link;
    private final String filePath;
    private final long updated;//更新时间，用于判断本地文件是否需要重新下载


    /**
     * Copies each builder field once, so later builder changes do not reach an object already
     * built.
     */
    private LyricConfiguration(Builder builder) {
        this.id = builder.id;
        this.audioId = builder.audioId;
        this.isEncrypted = builder.isEncrypted;
        this.filePath = builder.filePath;
        this.updated = builder.updated;
        this.link = builder.link;
    }

    public long getId() {
        return id;
    }

    public long getAudioId() {
        return audioId;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLink() {
        return link;
    }

    public long getUpdated() {
        return updated;
    }

    public static class Builder {
        private long id;
        private long audioId;
        private boolean isEncrypted;
        private String filePath;
        private long updated;
        private String link;

        /**
         * Unset fields keep Java defaults: ids and updated 0, flag false, strings null, and the
         * parse helper rejects a null link or path.
         */
        public Builder() {

        }

        public LyricConfiguration.Builder setId(long id) {
            this.id = id;
            return this;
        }

        public LyricConfiguration.Builder setAudioId(long audioId) {
            this.audioId = audioId;
            return this;
        }

        public LyricConfiguration.Builder isEncrypted(boolean encrypted) {
            isEncrypted = encrypted;
            return this;
        }

        public LyricConfiguration.Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public LyricConfiguration.Builder setUpdated(long updated) {
            this.updated = updated;
            return this;
        }

        public LyricConfiguration.Builder setLink(String link) {
            this.link = link;
            return this;
        }

        /**
         * Each call builds a new object from the current values, so one builder can produce
         * several configurations.
         */
        public LyricConfiguration build() {
            return new LyricConfiguration(this);
        }
    }
}
