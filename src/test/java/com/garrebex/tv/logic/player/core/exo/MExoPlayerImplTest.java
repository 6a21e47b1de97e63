/*
 * Exercises MExoPlayerImpl through its listener. One test plays a short temporary WAV file written
 * by StandIn and expects states 6, 3 and 5 in that order with no errors. The other prepares params
 * without a link and expects only error 4. newPlayer wires a listener that splits state callbacks
 * and error codes into two lists shared by the tests.
 */
package com.garrebex.tv.logic.player.core.exo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.netdisk.StandIn;
import com.garrebex.tv.logic.player.core.MPlayer;
import com.garrebex.tv.logic.player.core.PlayerParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MExoPlayerImplTest {

    private final List<Integer> states = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    private MExoPlayerImpl newPlayer() {
        MExoPlayerImpl player = new MExoPlayerImpl(RuntimeEnvironment.getApplication());
        player.setPlayerListener(new MPlayer.IMPlayerListener() {
            @Override
            public void onPlayStateListener(int state) {
                states.add(state);
            }

            @Override
            public void onPlaySpeedChanged(float speed) {
            }

            @Override
            public void onPlayerError(int errorCode) {
                errors.add(errorCode);
            }

            @Override
            public void onSeekStartPosition(long newPosition, boolean fromSelf) {
            }
        });
        return player;
    }


    @Test
    public void playsALocalFileToTheEnd() throws Exception {
        MExoPlayerImpl player = newPlayer();
        File wav = File.createTempFile("tone", ".wav");
        StandIn.writeWav(wav, 1);
        player.prepare(new PlayerParams().setLink(wav.getAbsolutePath()));
        // Robolectric's main looper does not advance by itself, so the loop idles it in 50 ms
        // steps until state 5 or an error appears, or until 20 seconds pass; the short sleep gives
        // other threads time to post.
        for (long end = System.currentTimeMillis() + 20000; !states.contains(5) && errors.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertEquals(List.of(), errors);
        // Only the first three states are compared, and the cap keeps subList in range if fewer
        // arrived.
        assertEquals(List.of(6, 3, 5), states.subList(0, Math.min(3, states.size())));
        assertTrue(player.getDuration() >= 490);
        player.release();
    }

    @Test
    public void aMissingLinkIsErrorFourWithoutPlaying() {
        // No looper idling happens before the asserts, so the missing link must be reported during
        // prepare itself.
        newPlayer().prepare(new PlayerParams());
        assertEquals(List.of(4), errors);
        assertEquals(List.of(), states);
    }
}
