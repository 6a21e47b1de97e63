/*
 * Turns plain or loosely timed lyric lines into sentences. A line starting with a time tag becomes
 * a sentence starting at that time and ends the previous sentence at the same moment. Any other
 * kept line becomes an untimed sentence. Lines that pass isCN also have all but their first four
 * characters stored as a translation.
 */
package com.garrebex.tv.logic.player.lyric;

import com.garrebex.tv.logic.player.entity.SSentenceEntity;

import java.util.ArrayList;
import java.util.List;

public class TxtLyricParser extends BaseLyricParser implements LyricParser {
    @Override
    public List<SSentenceEntity> parserLyric(List<String> lines) {
        List<SSentenceEntity> sentences = new ArrayList<>();
        for (String line : lines) {
            parserLine(line, sentences);
        }
        return sentences;
    }

    private void parserLine(String line, List<SSentenceEntity> sentences) {
        if (line == null) {
            return;
        }

        if (isLrcIgnoreLine(line)) {
            return;
        }

        if (line.isEmpty()) {
            return;
        }

        if(addSentence(line, sentences)) {
            return;
        }

        if (isCN(line) && sentences.size() > 0) {
            // addSentence has already appended this untimed line, so the translation is set on
            // that same new sentence.
            sentences.get(sentences.size() - 1).setTranslate(line.substring(4));
        }
    }

    /**
     * 添加句子类
     */
    private boolean addSentence(String line, List<SSentenceEntity> sentences) {
        // A line with a leading time tag starts a timed sentence and also sets the previous
        // sentence's tail to the same time.
        String startTag = matchContentByRegex(line, LyricFormat.PATTERN_REGEX_START_TIME);
        if (startTag.length() > 1) {
            int head = calculateTime2Mills(startTag.substring(1, startTag.length() - 1));
            if (sentences.size() > 0) {
                sentences.get(sentences.size() - 1).setSkipTail(head);
            }
            SSentenceEntity sentence = new SSentenceEntity(line.substring(startTag.length()));
            sentence.setSkipHead(head);
            sentences.add(sentence);
            return true;
        }
        // Untimed lines get head and tail 0, and returning false lets parserLine still try the
        // translation check.
        sentences.add(new SSentenceEntity(line, 0.0F, 0.0F));
        return false;
    }
}
