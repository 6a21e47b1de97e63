/*
 * Mutable model of one lyric line: its text, optional translation and paragraph label, start and
 * end times in milliseconds, and optional per-word timings. The constructors chain down to the
 * six-argument one and fill what is left out with defaults: times 0, label and translation empty
 * strings, words null. The no-argument constructor instead leaves every reference null and both
 * times 0.
 */
package com.garrebex.tv.logic.player.entity;

import java.util.List;

public class SSentenceEntity {
    private String text;
    private String translate;//翻译
    /**
     * The LRC parser sets this from the line's start tag, and sets skipTail either from an end tag
     * or from the next line's start minus 20.
     */
    private float skipHead;//单位毫秒
    private float skipTail;
    private List<SWordEntity> words;//逐词信息
    private String label;//段落标签

    public SSentenceEntity() {
    }

    public SSentenceEntity(String text) {
        this(text, 0);
    }

    public SSentenceEntity(String text, float skipHead) {
        this(text, skipHead, 0);
    }

    public SSentenceEntity(String text, float skipHead, float skipTail) {
        this(text, skipHead, skipTail, "");
    }

    /**
     * Label comes first here, while the four-argument overload above ends with translate; both
     * take two Strings in different positions, so check argument order when calling.
     */
    public SSentenceEntity(String label, String text, float skipHead, float skipTail) {
        this(label, text, skipHead, skipTail, "", null);
    }

    public SSentenceEntity(String text, float skipHead, float skipTail, String translate) {
        this(text, skipHead, skipTail, translate, null);
    }

    public SSentenceEntity(String text, float skipHead, float skipTail, String translate, List<SWordEntity> words) {
        this("", text, skipHead, skipTail, translate, words);
    }

    public SSentenceEntity(String label, String text, float skipHead, float skipTail, String translate, List<SWordEntity> words) {
        this.label = label;
        this.text = text;
        this.translate = translate;
        this.skipHead = skipHead;
        this.skipTail = skipTail;
        this.words = words;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public float getSkipHead() {
        return skipHead;
    }

    public void setSkipHead(float skipHead) {
        this.skipHead = skipHead;
    }

    public float getSkipTail() {
        return skipTail;
    }

    public void setSkipTail(float skipTail) {
        this.skipTail = skipTail;
    }

    public List<SWordEntity> getWords() {
        return words;
    }

    public void setWords(List<SWordEntity> words) {
        this.words = words;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
