/*
 * Parses SRT subtitles into sentences, one per cue. Each time line starts a new sentence holding
 * its start and end in milliseconds. The text lines that follow are cleaned of tags and joined
 * with spaces into that sentence's text. A flag carried from line to line lets a cue number right
 * after a blank line be skipped.
 */
package com.garrebex.tv.logic.player.lyric;

import android.text.TextUtils;

import com.garrebex.tv.logic.player.entity.SSentenceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SrtLyricParser implements LyricParser {
    private final Pattern srtTimeLinePattern = Pattern.compile("\\s*((?:(\\d+):)?(\\d+):(\\d+)(?:,(\\d+))?)\\s*-->\\s*((?:(\\d+):)?(\\d+):(\\d+)(?:,(\\d+))?)\\s*");
    private final Pattern srtAlignmentPattern = Pattern.compile("\\{\\\\an[1-9]\\}");
    private final Pattern srtTagPattern = Pattern.compile("\\{\\\\.*?\\}");
    private final Pattern regexTagPattern = Pattern.compile("<[^>]*>");
    /**
     * Set by a blank line and cleared by any other kept line; as instance state it also carries
     * over between parserLyric calls on the same parser.
     */
    private boolean isLastLineEmpty = false;

    @Override
    public List<SSentenceEntity> parserLyric(List<String> lines) {
        List<SSentenceEntity> sentences = new ArrayList<>();
        for (String line : lines) {
            parserLine(line, sentences);
        }
        return sentences;
    }

    private void parserLine(String line, List<SSentenceEntity> sentences) {
        if (TextUtils.isEmpty(line)) {
            isLastLineEmpty = true;
            return;
        }

        // A digit-only line counts as a cue index only right after a blank line; elsewhere it is
        // kept as text.
        if (TextUtils.isDigitsOnly(line)) {
            if (isLastLineEmpty) return;
        }
        isLastLineEmpty = false;
        Matcher matcher = srtTimeLinePattern.matcher(line);
        // The whole line must be a time line. "00:01:02,500 --> 00:01:04,000" gives head 62500 and
        // tail 64000.
        if (matcher.matches()) {
            SSentenceEntity sentence = new SSentenceEntity();
            sentences.add(sentence);
            sentence.setSkipHead(calculateTime2Millis(matcher, 1));
            sentence.setSkipTail(calculateTime2Millis(matcher, 6));
        } else if (sentences.size() > 0) {
            SSentenceEntity preSentence = sentences.get(sentences.size() - 1);
            if (TextUtils.isEmpty(preSentence.getText())) {
                preSentence.setText(filterContentTag(line));
            } else {
                preSentence.setText(preSentence.getText() + " " + filterContentTag(line));
            }
        }
    }

    private String filterContentTag(String line) {
        // Only one cleaning branch runs: for a {\...} tag it drops as many leading characters as
        // the first matched tag is long, which strips "{\an8}" from "{\an8}Hello"; otherwise every
        // <...> tag is removed, turning "<i>Hi</i>" into "Hi".
        Matcher alignmentMatcher = srtAlignmentPattern.matcher(line);
        Matcher tagMatcher = srtTagPattern.matcher(line);

        if(alignmentMatcher.find()){
            return line.substring(alignmentMatcher.group().length());
        } else if (tagMatcher.find()) {
            return line.substring(tagMatcher.group().length());
        } else {
            Matcher regexMatcher = regexTagPattern.matcher(line);
            return regexMatcher.replaceAll("");
        }
    }

    /**
     * 计算时间毫秒数
     */
    private int calculateTime2Millis(Matcher matcher, int startIndex) {
        // Groups startIndex+1 to startIndex+4 hold hours, minutes, seconds and the comma fraction;
        // a missing hour adds nothing, so "01:02" is 62000.
        int millis = 0;
        if (matcher != null) {
            if (matcher.group(startIndex + 1) != null) {
                String hourStr = matcher.group(startIndex + 1);
                if (hourStr != null && TextUtils.isDigitsOnly(hourStr)) {
                    millis += Integer.parseInt(hourStr) * 60 * 60 * 1000;
                }
            }

            if (matcher.group(startIndex + 2) != null) {
                String minuteStr = matcher.group(startIndex + 2);
                if (minuteStr != null && TextUtils.isDigitsOnly(minuteStr)) {
                    millis += Integer.parseInt(minuteStr) * 60 * 1000;
                }
            }

            if (matcher.group(startIndex + 3) != null) {
                String secondStr = matcher.group(startIndex + 3);
                if (secondStr != null && TextUtils.isDigitsOnly(secondStr)) {
                    millis += Integer.parseInt(secondStr) * 1000;
                }
            }

            // The fraction's digits are added as milliseconds unchanged, so ",5" adds 5, not 500.
            if (matcher.group(startIndex + 4) != null) {
                String millisStr = matcher.group(startIndex + 4);
                if (TextUtils.isDigitsOnly(millisStr)) {
                    millis += Integer.parseInt(millisStr);
                }
            }
        }
        return millis;
    }
}
