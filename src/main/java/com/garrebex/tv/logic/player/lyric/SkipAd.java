/*
 * Names the tag types given to non-content sentences of official lyrics, and gathers all four in
 * SKIPS.
 */
package com.garrebex.tv.logic.player.lyric;

public class SkipAd {
    public static final String AD = "AD";
    public static final String TITLE = "TITLE";
    public static final String AUTHOR = "AUTHOR";
    public static final String PREAMBLE = "PREAMBLE";
    public static final String[] SKIPS = new String[]{AD, TITLE, AUTHOR, PREAMBLE};
}
