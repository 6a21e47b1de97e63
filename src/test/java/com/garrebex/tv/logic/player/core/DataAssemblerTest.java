/*
 * Checks that DataAssembler, given one media item with only a video track id, fills in its SD link
 * from the test Backend before handing it to the playing callback. The callback result goes into a
 * CompletableFuture, so the test thread can block on it with a timeout.
 */
package com.garrebex.tv.logic.player.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garrebex.tv.Backend;
import com.garrebex.tv.logic.player.entity.SMediaEntity;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataAssemblerTest {

    @Test
    public void aVideoTrackGetsItsLinksFromTheBackendBeforePlaying() throws Exception {
        String url = Backend.start();
        SMediaEntity media = new SMediaEntity();
        media.setVideoTrackId(5);
        DataAssembler assembler = new DataAssembler();
        assembler.initData(List.of(media), "SD");

        CompletableFuture<SMediaEntity> result = new CompletableFuture<>();
        assembler.requestPlayingData(0, new DataAssembler.IDataCallback() {
            @Override
            public void onSuccess(SMediaEntity entity) {
                result.complete(entity);
            }

            @Override
            public void onFailure(String message) {
                // A failure completes the future exceptionally, so result.get rethrows it with the
                // message instead of waiting out the ten seconds.
                result.completeExceptionally(new AssertionError(message));
            }
        });

        assertEquals(url + "files/two-sd.mp4", result.get(10, TimeUnit.SECONDS).getSdLink());
    }
}
