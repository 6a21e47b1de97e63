/*
 * Parses official-format lyrics, where each line starts with a type prefix, into sentence
 * entities. parserLine drops meta lines, matches the prefix, strips it and hands the rest to one
 * of three helpers. Timed sentences are appended to the shared list, while translation and karaoke
 * lines change the last sentence added so far. Those two kinds therefore only take effect when
 * they come after the sentence they belong to. Time strings are turned into milliseconds by the
 * inherited calculateTime2Mills.
 */
package com.garrebex.tv.logic.player.lyric;

import android.text.TextUtils;

import com.garrebex.tv.logic.player.entity.SSentenceEntity;
import com.garrebex.tv.logic.player.entity.SWordEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OfficialLyricParser extends BaseLyricParser implements LyricParser {
    /**
     * Each match is one timed word: group 1 is the start inside brackets, group 2 the text up to
     * the next '<', and group 3 the end inside angle brackets; for example
     * "[00:01.20]Hi<00:01.80>" gives the word "Hi".
     */
    private final Pattern LYRIC_PATTERN = Pattern.compile("\\[(\\d{2}:\\d{2}\\.\\d{2})\\]([^<]*)<([\\d:.]+)>");

    @Override
    public List<SSentenceEntity> parserLyric(List<String> lines) {
        List<SSentenceEntity> sentences = new ArrayList<>();
        for (String line : lines) {
            parserLine(line, sentences);
        }
        return sentences;
    }

    /**
     * Each prefix check returns 7, which parserLine uses as the number of leading characters to
     * cut off, or 0 when the prefix is absent.
     */
    private int isTitleTag(String line) {
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_CN_TI)) return 7;
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_EN_TI)) return 7;
        return 0;
    }

    private int isAdTag(String line) {
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_CN_AD)) return 7;
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_EN_AD)) return 7;
        return 0;
    }

    private int isAuthorTag(String line) {
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_CN_AU)) return 7;
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_EN_AU)) return 7;
        return 0;
    }

    private int isPreamble(String line) {
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_CN_IN)) return 7;
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_EN_IN)) return 7;
        return 0;
    }

    private int isContent(String line) {
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_CN_SE)) return 7;
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_EN_SE)) return 7;
        return 0;
    }

    private int isTranslate(String line) {
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_TRANS)) return 7;
        return 0;
    }

    private int isKalaOk(String line) {
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_CN_OK)) return 7;
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_EN_OK)) return 7;
        return 0;
    }

    private void parserLine(String line, List<SSentenceEntity> sentences) {
        if (TextUtils.isEmpty(line)) return;
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_META_AU)) return;
        if (line.startsWith(LyricFormat.OFFICIAL_LRC_PREFIX_META_TI)) return;

        // The checks run in this order and the first positive one handles the line; a line with no
        // known prefix adds nothing.
        int typeLength;
        typeLength = isAdTag(line);
        if (typeLength > 0) {
            parserCommonSentence(line.substring(typeLength), sentences, SkipAd.AD);
            return;
        }

        typeLength = isTitleTag(line);
        if (typeLength > 0) {
            parserCommonSentence(line.substring(typeLength), sentences, SkipAd.TITLE);
            return;
        }

        typeLength = isPreamble(line);
        if (typeLength > 0) {
            parserCommonSentence(line.substring(typeLength), sentences, SkipAd.PREAMBLE);
            return;
        }

        typeLength = isAuthorTag(line);
        if (typeLength > 0) {
            parserCommonSentence(line.substring(typeLength), sentences, SkipAd.AUTHOR);
            return;
        }

        typeLength = isContent(line);
        if (typeLength > 0) {
            // Content lines get an empty tag, unlike the SkipAd types given to ad, title, preamble
            // and author lines.
            parserCommonSentence(line.substring(typeLength), sentences, "");
            return;
        }

        typeLength = isTranslate(line);
        if (typeLength > 0) {
            parserTranslate(line.substring(typeLength), sentences);
            return;
        }

        typeLength = isKalaOk(line);
        if (typeLength > 0) {
            parserKaLaOkSentence(line.substring(typeLength), sentences);
        }
    }

    /**
     * Sets the text between the leading and trailing time tags as translation of the last sentence.
     */
    private void parserTranslate(String line, List<SSentenceEntity> sentences) {
        // With no earlier sentence there is nothing to attach to, so the line is ignored.
        if (sentences.size() <= 0) return;
        String startTag = matchContentByRegex(line, LyricFormat.PATTERN_REGEX_START_TIME);
        String endTag = matchContentByRegex(line, LyricFormat.PATTERN_REGEX_END_TIME);
        // A tag shorter than two characters counts as missing; the translation is the text between
        // the two tags.
        if (startTag.length() > 1 && endTag.length() > 1) {
            sentences.get(sentences.size() - 1).setTranslate(line.substring(startTag.length(), line.length() - endTag.length()));
        }
    }

    /**
     * Adds a sentence whose start and end times come from the leading and trailing time tags.
     */
    private void parserCommonSentence(String line, List<SSentenceEntity> sentences, String tagType) {
        String startTag = matchContentByRegex(line, LyricFormat.PATTERN_REGEX_START_TIME);
        String endTag = matchContentByRegex(line, LyricFormat.PATTERN_REGEX_END_TIME);

        // Both tags must be found, otherwise the line is dropped without a sentence.
        if (startTag.length() > 1 && endTag.length() > 1) {
            // The tag's first and last characters are cut off so only the time string is
            // converted.
            int head = calculateTime2Mills(startTag.substring(1, startTag.length() - 1));
            int tail = calculateTime2Mills(endTag.substring(1, endTag.length() - 1));
            sentences.add(new SSentenceEntity(tagType, line.substring(startTag.length(), line.length() - endTag.length()), head, tail));
        }
    }

    /**
     * Attaches the timed words of the line to the last sentence.
     */
    private void parserKaLaOkSentence(String line, List<SSentenceEntity> sentences) {
        Matcher matcher = LYRIC_PATTERN.matcher(line);
        List<SWordEntity> words = new ArrayList<>();
        while (matcher.find()) {
            String startTime = matcher.group(1);
            String word = matcher.group(2);
            String endTime = matcher.group(3);
            if (startTime == null || endTime == null) continue;
            words.add(new SWordEntity(word, calculateTime2Mills(startTime), calculateTime2Mills(endTime)));
        }

        // The words replace those of the last sentence; with no sentence or no matched word
        // nothing changes.
        if (sentences.size() > 0 && words.size() > 0) {
            sentences.get(sentences.size() - 1).setWords(words);
        }
    }

}
