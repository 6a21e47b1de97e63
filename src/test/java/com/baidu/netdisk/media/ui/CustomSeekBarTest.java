/*
 * Inflates the audio bottom bar under the app theme, takes its CustomSeekBar, and checks that
 * drawing passes the formatter's text to Canvas.drawText. The formatter is set with
 * setOnFormatString. A canvas subclass keeps the last string drawn, so the test can read what
 * would be painted at progress 30, and then at 45, out of 120.
 */
package com.baidu.netdisk.media.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.apaas.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomSeekBarTest {

    /** Keeps the last text drawn on it. */
    private static class TextCanvas extends Canvas {
        /**
         * Null until drawText runs. Each call overwrites it, so after a draw only the final string
         * is kept.
         */
        String text;

        TextCanvas() {
            // The backing bitmap has the same 400 by 32 size that the bar is laid out to.
            super(Bitmap.createBitmap(400, 32, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            this.text = text;
        }
    }

    @Test
    public void showsTheFormatOfItsProgressAndMax() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_TvScreenCast);
        View bottomBar = LayoutInflater.from(context).inflate(R.layout.audio_bottom_bar_layout, null);
        CustomSeekBar bar = bottomBar.findViewById(R.id.play_seek);
        bar.setOnFormatString((progress, max) -> progress + "/" + max);
        // Gives the bar the same bounds as the canvas before it draws.
        bar.layout(0, 0, 400, 32);
        bar.setMax(120);
        bar.setProgress(30);
        TextCanvas canvas = new TextCanvas();
        bar.draw(canvas);
        assertEquals("30/120", canvas.text);

        // A second draw on the same canvas checks that the text follows a change of progress.
        bar.setProgress(45);
        bar.draw(canvas);
        assertEquals("45/120", canvas.text);
    }
}
