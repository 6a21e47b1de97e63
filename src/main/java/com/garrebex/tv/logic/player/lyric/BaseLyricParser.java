package com.garrebex.tv.logic.player.lyric;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseLyricParser {

    /**
     * 过滤不需要的行
     *
     * @param line 行
     * @return true or false
     */
    protected boolean isLrcIgnoreLine(String line) {
        // Only these metadata tags are dropped; [CN] lines and any other bracket tag pass through.
        // A null line throws here.
        return line.startsWith(LyricFormat.LRC_PREFIX_TI) || line.startsWith(LyricFormat.LRC_PREFIX_AR) || line.startsWith(LyricFormat.LRC_PREFIX_AL)
                || line.startsWith(LyricFormat.LRC_PREFIX_BY) || line.startsWith(LyricFormat.LRC_PREFIX_OFFSET);
    }

    /**
     * 把 分:秒.毫秒 格式的时间换算为毫秒
     *
     * @param time 时间
     * @return 毫秒
     */
    protected int calculateTime2Mills(String time) {
        // Expects exactly minutes:seconds.fraction, e.g. "01:23.45" gives 60000 + 23000 + 450 =
        // 83450. Fewer than three parts or non-digits throw.
        String[] parts = time.split(LyricFormat.PATTERN_REGEX_TIME_SPLIT);
        return Integer.parseInt(parts[0]) * 60 * 1000 + Integer.parseInt(parts[1]) * 1000 + calculateRealMills(parts[2]);
    }

    /**
     * 按位数把秒的小数部分换算为毫秒
     *
     * @param mills 小数部分
     * @return 毫秒
     */
    protected int calculateRealMills(String mills) {
        // Scales by digit count: "5"→500, "45"→450, "450"→450. Four or more digits are taken
        // as-is, and an empty string throws NumberFormatException.
        if (mills != null) {
            int length = mills.length();
            if (length != 1) {
                if (length != 2) {
                    return Integer.parseInt(mills);
                }
                return Integer.parseInt(mills) * 10;
            }
            return Integer.parseInt(mills) * 100;
        }
        return 0;
    }

    /**
     * 根据正则表达式获取匹配内容
     *
     * @param content 内容
     * @param pattern 正则表达式
     * @return 匹配的内容
     */
    protected String matchContentByRegex(String content, String pattern) {
        // Compiles the pattern on every call and returns the first match, or "" when content is
        // null or nothing matches.
        if (content != null) {
            Pattern compile = Pattern.compile(pattern);
            Matcher matcher = compile.matcher(content);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return "";
    }

    /**
     * 是否为中文翻译
     *
     * @param sentence 句子
     * @return boolean true or false
     */
    protected boolean isCN(String sentence) {
        // Null-safe, unlike isLrcIgnoreLine.
        return sentence != null && sentence.startsWith(LyricFormat.LRC_PREFIX_CN);
    }
}
