/*
 * Mutable result of one lyric parse: the sentences a parser produced, plus the ids and local file
 * path they came from. LyricParseHelper fills uid from the configuration id, audioId from its
 * audio id and filePath from its file path, then caches the object under that id.
 */
package com.garrebex.tv.logic.player.entity;

import java.util.List;

public class SLyricEntity {
    private long uid;
    private long audioId;
    private List<SSentenceEntity> sentences;
    private String filePath;
    private int mimeType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public List<SSentenceEntity> getSentences() {
        return sentences;
    }

    public void setSentences(List<SSentenceEntity> sentences) {
        this.sentences = sentences;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }
}
