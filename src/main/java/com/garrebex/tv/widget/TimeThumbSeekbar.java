/*
 * Draws a rounded orange pill with a bold white time label over the bar, on top of what the base
 * seek bar draws. setCurrentTime stores the label and redraws, and onDraw sizes the pill from the
 * label's width plus padding, then places it by progress. Focus changes rescale the shared pill
 * sizes and the view's height, which both draw helpers then read.
 */
package com.garrebex.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.blankj.utilcode.util.SizeUtils;

public class TimeThumbSeekbar extends AppCompatSeekBar {
    private String currentTime = "00:00/00:00";
    private final TextPaint thumbTextPaint = new TextPaint();
    private final Paint thumbPaint = new Paint();
    private final RectF thumbRectF = new RectF();
    /**
     * This default is both the pill's half-height and its horizontal padding, and both values are
     * reset to it when focus leaves.
     */
    private final float thumbDefault = SizeUtils.dp2px(10);
    private float thumbHeightHalf = thumbDefault;
    private float thumbOffset = thumbDefault;
    private final int viewHeight = SizeUtils.dp2px(30);
    private final float thumbTextSize = SizeUtils.sp2px(14);

    public TimeThumbSeekbar(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        thumbTextPaint.setColor(Color.WHITE);
        thumbTextPaint.setTextSize(thumbTextSize);
        thumbTextPaint.setDither(true);
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        thumbPaint.setColor(Color.parseColor("#FDAD30"));
        thumbPaint.setDither(true);
        thumbPaint.setAntiAlias(true);
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float thumbWidth = thumbTextPaint.measureText(currentTime) + thumbOffset;
        // Progress maps onto the track width minus the pill width, so at max the pill's right edge
        // meets the right padding; e.g. width 300, no padding, pill 100 and progress 50 of 100
        // give x = 100.
        float x = (getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth) * getProgress()
                / getMax() + getPaddingLeft();
        float y = (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.5f + getPaddingTop();
        // 防止thumb view画到界外
        float beyondX = x + thumbWidth - getWidth();
        // beyondX is how far the pill's right edge would pass the view's width, and both helpers
        // shift left by it when it is positive.
        drawThumbView(canvas, x, y, thumbWidth, beyondX);
        drawThumbText(canvas, x, y, beyondX);
    }

    private void drawThumbText(Canvas canvas, float x, float y, float beyondX) {
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the text is vertically centred on y.
        float fontTop = y - (thumbTextPaint.descent() + thumbTextPaint.ascent()) / 2;
        // Adding half the padding centres the text inside the pill, whose width is text width plus
        // the full padding.
        x += thumbOffset / 2f;
        if (beyondX > 0) {
            canvas.drawText(currentTime, x - beyondX, fontTop, thumbTextPaint);
        } else {
            canvas.drawText(currentTime, x, fontTop, thumbTextPaint);
        }
    }

    private void drawThumbView(Canvas canvas, float x, float y, float offset, float beyondX) {
        float top = y - thumbHeightHalf;
        float right = x + offset;
        float bottom = y + thumbHeightHalf;
        if (beyondX > 0) {
            // 防止thumb view画到界外
            thumbRectF.set(x - beyondX, top, right - beyondX, bottom);
        } else {
            thumbRectF.set(x, top, right, bottom);
        }
        // A corner radius equal to the half-height makes both ends fully round.
        canvas.drawRoundRect(thumbRectF, thumbHeightHalf, thumbHeightHalf, thumbPaint);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Growth multiplies the current values, while losing focus restores the defaults
            // instead of dividing back.
            thumbHeightHalf = thumbHeightHalf * 1.5f;
            thumbOffset = thumbOffset * 1.5f;

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = (int) (params.height * 1.2f);
            setLayoutParams(params);
        } else {
            thumbHeightHalf = thumbOffset = thumbDefault;

            ViewGroup.LayoutParams params = getLayoutParams();
            // Unfocusing sets a fixed 30dp height rather than the height in use before focus.
            params.height = viewHeight;
            setLayoutParams(params);
        }
        invalidate();
    }

}
