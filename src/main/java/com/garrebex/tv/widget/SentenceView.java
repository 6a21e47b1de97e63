/*
 * Shows one lyric line as a TextView. setData resets the line to its dim colour and clears the
 * sung count. prepareStyle switches the base colour to white. Each progress call works out how
 * many leading characters have been sung at that position, and rebuilds the text with a highlight
 * span only when that count changes.
 */
package com.garrebex.tv.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.garrebex.tv.R;
import com.garrebex.tv.logic.player.entity.SSentenceEntity;
import com.garrebex.tv.logic.player.entity.SWordEntity;

import java.util.List;

/**
 * One lyric line. Bound with setData it shows the line plain; after prepareStyle it is the current
 * line, and progress colours the part sung by that position (word by word when the line has word
 * timings, else in proportion to the line's time).
 */
public class SentenceView extends AppCompatTextView {

    private SSentenceEntity mSentence;
    /**
     * Characters highlighted by the last repaint. -1 means none yet: sungLength never returns a
     * negative number, so the first progress call after setData always repaints, even at 0.
     */
    private int mSungLength = -1;

    public SentenceView(Context context) {
        this(context, null);
    }

    public SentenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(SSentenceEntity sentence) {
        mSentence = sentence;
        mSungLength = -1;
        setTextColor(color(R.color.color_7E88A1));
        setText(sentence.getText());
    }

    public void prepareStyle() {
        setTextColor(color(R.color.white));
    }

    public void progress(int position) {
        if (mSentence == null || mSentence.getText() == null) {
            return;
        }
        String text = mSentence.getText();
        int sung = sungLength(text, position);
        // An unchanged count skips rebuilding the text on every tick while one word or stretch is
        // still being sung.
        if (sung == mSungLength) {
            return;
        }
        mSungLength = sung;
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color(R.color.color_FFD321)), 0, sung, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    /**
     * Words are taken in order and their lengths summed until a word starts (getSkipHead) after
     * position or has no text. For example, words "ab" at 0, "cde" at 500 and "f" at 900 give 2 +
     * 3 = 5 at position 600. The sum is capped at the line's length.
     */
    private int sungLength(String text, int position) {
        List<SWordEntity> words = mSentence.getWords();
        if (words != null && !words.isEmpty()) {
            int length = 0;
            for (SWordEntity word : words) {
                if (word.getSkipHead() > position || word.getWord() == null) break;
                length += word.getWord().length();
            }
            return Math.min(length, text.length());
        }
        // Without word timings the line is shared out by time. For a 10-character line with head
        // 1000 and tail 3000, position 1500 gives round(10 × 500 / 2000) = round(2.5) = 3.
        float head = mSentence.getSkipHead();
        float tail = mSentence.getSkipTail();
        if (position <= head) return 0;
        // A tail not after the head leaves no span to divide by, so the whole line counts as sung
        // once position passes the head.
        if (tail <= head || position >= tail) return text.length();
        return Math.round(text.length() * (position - head) / (tail - head));
    }

    private int color(int id) {
        return ResourcesCompat.getColor(getResources(), id, null);
    }
}
