/*
 * Mutable timing record for one word in a sentence's word list: the word and its start and end
 * offsets, set at construction and replaceable by setters, with no check that start precedes end.
 */
package com.garrebex.tv.logic.player.entity;

public class SWordEntity {
    private String word;
    private float skipHead;//毫秒
    private float skipTail;

    public SWordEntity(String word, float skipHead, float skipTail) {
        this.word = word;
        this.skipHead = skipHead;
        this.skipTail = skipTail;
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

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
