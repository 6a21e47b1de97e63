/*
 * Constant strings shared by the lyric parsers: format keys that LyricParseHelper maps to a
 * parser, LRC line prefixes, tags of the official LRC layout, and regular expressions for time
 * stamps.
 */
package com.garrebex.tv.logic.player.lyric;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class LyricFormat {
    /**
     * Source-only marker with no members; it leaves nothing in compiled classes and checks no
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.TYPE_USE)
    public @interface FileType {
    }

    /**
     * LRC, SRT and OFFICIAL_LRC each select their own parser; TXT and any other key fall through
     * to the plain-text parser.
     */
    public static final String LRC = "lrc";
    public static final String SRT = "srt";
    public static final String OFFICIAL_LRC = "officialLrc";
    public static final String TXT = "txt";

    /**
     * Lines starting with any of the five prefixes below are skipped as metadata by the base
     * parser, while [CN] marks a translation line.
     */
    public static final String LRC_PREFIX_CN = "[CN]";
    public static final String LRC_PREFIX_TI = "[ti:";
    public static final String LRC_PREFIX_AR = "[ar:";
    public static final String LRC_PREFIX_AL = "[al:";
    public static final String LRC_PREFIX_BY = "[by:";
    public static final String LRC_PREFIX_OFFSET = "[offset:";

    public static final String OFFICIAL_LRC_PREFIX_META_TI = "[meta:ti]";
    public static final String OFFICIAL_LRC_PREFIX_META_AU = "[meta:au]";
    public static final String OFFICIAL_LRC_PREFIX_CN_TI = "[cn:ti]";//简体中文 标题
    public static final String OFFICIAL_LRC_PREFIX_EN_TI = "[en:ti]";//英文 标题
    public static final String OFFICIAL_LRC_PREFIX_CN_IN = "[cn:in]";//简体中文 简介
    public static final String OFFICIAL_LRC_PREFIX_EN_IN = "[en:in]";//英文 简介
    public static final String OFFICIAL_LRC_PREFIX_CN_AD = "[cn:ad]";//简体中文 改编
    public static final String OFFICIAL_LRC_PREFIX_EN_AD = "[en:ad]";//英文 改编
    public static final String OFFICIAL_LRC_PREFIX_CN_AU = "[cn:au]";//简体中文 演唱
    public static final String OFFICIAL_LRC_PREFIX_EN_AU = "[en:au]";//英文 演唱
    public static final String OFFICIAL_LRC_PREFIX_CN_SE = "[cn:se]";//简体中文 段落
    public static final String OFFICIAL_LRC_PREFIX_EN_SE = "[en:se]";//英文 段落
    public static final String OFFICIAL_LRC_PREFIX_TRANS = "[trans]";
    public static final String OFFICIAL_LRC_PREFIX_CN_OK = "[cn:ok]";//简体中文 结束语
    public static final String OFFICIAL_LRC_PREFIX_EN_OK = "[en:ok]";//英文 结束语

    /**
     * Holds all fifteen official prefixes above, in declaration order.
     */
    public static final String[] OFFICIAL_LRC_PREFIX_ARRAYS = {
            OFFICIAL_LRC_PREFIX_META_TI, OFFICIAL_LRC_PREFIX_META_AU, OFFICIAL_LRC_PREFIX_CN_TI,
            OFFICIAL_LRC_PREFIX_EN_TI, OFFICIAL_LRC_PREFIX_CN_IN, OFFICIAL_LRC_PREFIX_EN_IN,
            OFFICIAL_LRC_PREFIX_CN_AD, OFFICIAL_LRC_PREFIX_EN_AD, OFFICIAL_LRC_PREFIX_CN_AU,
            OFFICIAL_LRC_PREFIX_EN_AU, OFFICIAL_LRC_PREFIX_CN_SE, OFFICIAL_LRC_PREFIX_EN_SE,
            OFFICIAL_LRC_PREFIX_TRANS, OFFICIAL_LRC_PREFIX_CN_OK, OFFICIAL_LRC_PREFIX_EN_OK};

    /**
     * Hours and milliseconds are optional groups: 01:02:03,450 yields groups 01, 02, 03 and 450,
     * while 02:03 leaves groups 1 and 4 null.
     */
    public static final String SRT_TIME_CODE = "(?:(\\d+):)?(\\d+):(\\d+)(?:,(\\d+))?";

    public static final String PATTERN_REGEX_START_TIME = "^\\[\\d+:\\d\\d.\\d+]";
    /**
     * End tags need angle brackets and exactly two fraction digits, and must close the line, such
     * as <01:05.00>.
     */
    public static final String PATTERN_REGEX_END_TIME = "<\\d+:\\d\\d.\\d\\d>$";
    /**
     * Splits 01:02.50 into minutes, seconds and fraction, the three parts the time conversion
     * indexes.
     */
    public static final String PATTERN_REGEX_TIME_SPLIT = "[:.]";
}
