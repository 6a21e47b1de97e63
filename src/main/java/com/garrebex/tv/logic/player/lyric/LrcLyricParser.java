/*
 * Turns LRC lines into sentences in one pass, in file order. Null, empty and metadata lines are
 * dropped. A line with both start and end tags becomes a sentence with both times, a start-only
 * line becomes a sentence whose start also closes the previous one, and a [CN] line becomes the
 * previous sentence's translation. Lines matching none of these are discarded.
 */
package com.garrebex.tv.logic.player.lyric;

import com.garrebex.tv.logic.player.entity.SSentenceEntity;

import java.util.ArrayList;
import java.util.List;

public class LrcLyricParser extends BaseLyricParser implements LyricParser {
    @Override
    public List<SSentenceEntity> parserLyric(List<String> content) {
        List<SSentenceEntity> sentenceList = new ArrayList<>();
        for (String sentence : content) {
            parserLine(sentence, sentenceList);
        }
        return sentenceList;
    }

    private void parserLine(String line, List<SSentenceEntity> sentenceEntities) {
        if (line != null && !isLrcIgnoreLine(line) && !line.isEmpty()) {
            boolean isParse = addSentence(line, sentenceEntities);
            //中文翻译行，作为上一句的翻译
            if (!isParse && isCN(line) && sentenceEntities.size() > 0) {
                // The text after the prefix is stored, so [CN]hello gives hello; a [CN] line
                // before any timed line is dropped.
                sentenceEntities.get(sentenceEntities.size() - 1).setTranslate(line.substring(LyricFormat.LRC_PREFIX_CN.length()));
            }
        }
    }

    // 行格式：[开始时间]歌词 或 [开始时间]歌词<结束时间>
    private boolean addSentence(String line, List<SSentenceEntity> sentences) {
        // Tags are matched with their brackets, which are stripped before conversion: [01:02.50]
        // gives 01:02.50, then 60000 + 2000 + 500 = 62500 ms.
        String firstTime = matchContentByRegex(line, LyricFormat.PATTERN_REGEX_START_TIME);
        String lastTime = matchContentByRegex(line, LyricFormat.PATTERN_REGEX_END_TIME);
        //行首和行尾都有时间
        if (firstTime.length() > 1 && lastTime.length() > 1) {
            //获取首尾时间
            int skipHead = calculateTime2Mills(firstTime.substring(1, firstTime.length() - 1));
            int skipTail = calculateTime2Mills(lastTime.substring(1, lastTime.length() - 1));

            //获取句子内容
            String sentence = line.substring(firstTime.length(), line.length() - lastTime.length());
            sentences.add(new SSentenceEntity(sentence, skipHead, skipTail));
            return true;
        } else {
            //只有行首时间
            if (firstTime.length() > 1) {
                int skipHead = calculateTime2Mills(firstTime.substring(1, firstTime.length() - 1));

                // Relies on line order: a line starting at 62500 sets the previous tail to 62480,
                // while a start of 20 or less is copied unchanged.
                if (sentences.size() > 0) {
                    //歌词跳转逻辑：把上一个跳尾设置为下一个跳头
                    sentences.get(sentences.size() - 1).setSkipTail(skipHead > 20 ? skipHead - 20 : skipHead);
                }
                sentences.add(new SSentenceEntity(line.substring(firstTime.length()), skipHead));
            }
        }
        return false;
    }
}
