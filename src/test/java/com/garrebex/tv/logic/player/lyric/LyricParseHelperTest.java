/*
 * Covers lyric loading twice. The first test runs end to end: it fetches lyric 101's metadata from
 * the test Backend through ApiService, builds an encrypted LyricConfiguration from it, and lets
 * LyricParseHelper download, decrypt and parse the file. The second runs TxtLyricParser on two
 * timed lines. The end-to-end listener stores either the parsed entity or the error text in one
 * AtomicReference, so a parse failure surfaces as a ClassCastException at the cast.
 */
package com.garrebex.tv.logic.player.lyric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garrebex.tv.Backend;
import com.garrebex.tv.logic.api.ApiService;
import com.garrebex.tv.logic.player.entity.LyricEntity;
import com.garrebex.tv.logic.player.entity.SLyricEntity;
import com.garrebex.tv.logic.player.entity.SSentenceEntity;
import com.garrebex.tv.plugins.http.HTTPManager;
import com.garrebex.tv.utils.DateUtils;
import com.garrebex.tv.utils.StorageUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricParseHelperTest {

    @Test
    public void downloadsDecryptsAndParsesTheBackendsLyric() throws Exception {
        Backend.start();
        x.Ext.init(RuntimeEnvironment.getApplication());
        LyricEntity lyric = HTTPManager.getInstance().obtainService(ApiService.class).getLyric(101).blockingFirst().getData();

        // The updated time goes in as a string formatted with an ISO offset pattern; the assertion
        // on getUpdated further down checks the value the configuration derives from it.
        LyricConfiguration configuration = new LyricConfiguration.Builder()
                .isEncrypted(true)
                .setAudioId(lyric.getTrackId())
                .setId(lyric.getUid())
                .setLink(lyric.getSafeUrl())
                .setUpdated(DateUtils.formatTime(lyric.getUpdated(), "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"))
                .setFilePath(StorageUtils.getLyricDownloadPath(String.valueOf(lyric.getUid())))
                .build();
        AtomicReference<Object> result = new AtomicReference<>();
        LyricParseHelper.getInstance().parser(configuration, new LyricParseHelper.OnLyricParseListener() {
            @Override
            public void onParseSuccess(SLyricEntity lyricEntity) {
                result.set(lyricEntity);
            }

            @Override
            public void onParseFailure(long audioId, String errMsg) {
                result.set(errMsg);
            }
        });
        // Polls for up to ten seconds, idling the main looper each round so that callbacks posted
        // to it can run.
        for (long end = System.currentTimeMillis() + 10000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        SLyricEntity parsed = (SLyricEntity) result.get();
        assertEquals(101, parsed.getAudioId());
        assertEquals(1767225600000L, configuration.getUpdated());
        SSentenceEntity second = parsed.getSentences().get(1);
        assertEquals("second line", second.getText());
        assertEquals(2500f, second.getSkipHead(), 0f);
    }

    @Test
    public void aTimedTxtLineEndsTheSentenceBeforeIt() {
        // With [00:01.00] and [00:02.50], the first sentence spans 1000 to 2500: its tail is taken
        // from the next line's start, and the second sentence starts at 2500.
        List<SSentenceEntity> sentences = new TxtLyricParser().parserLyric(List.of("[00:01.00]one", "[00:02.50]two"));
        assertEquals(1000f, sentences.get(0).getSkipHead(), 0f);
        assertEquals(2500f, sentences.get(0).getSkipTail(), 0f);
        assertEquals(2500f, sentences.get(1).getSkipHead(), 0f);
    }
}
