/*
 * Drives MAPaasPlayerImpl end to end against the StandIn server. It prepares an audio link with
 * StandIn's token, waits on the listener's recorded states, and checks the duration, the final
 * position and that the streaming endpoint was called. It then prepares the same player with the
 * same params again and requires exactly two state-5 callbacks in total, one per prepare. States
 * and negated error codes share one list, so an error shows up as a negative entry.
 */
package com.garrebex.tv.logic.player.core.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.netdisk.StandIn;
import com.garrebex.tv.logic.player.core.MPlayer;
import com.garrebex.tv.logic.player.core.PlayerParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MAPaasPlayerImplTest {

    /**
     * A CopyOnWriteArrayList lets the listener add entries from player threads while the test
     * thread reads the list through StandIn.await.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();

    @Test
    public void ownCloudFilePlaysThroughToCompletionOnceEachPrepare() throws Exception {
        StandIn.start();
        MAPaasPlayerImpl player = new MAPaasPlayerImpl(RuntimeEnvironment.getApplication());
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
                states.add(-errorCode);
            }

            @Override
            public void onSeekStartPosition(long newPosition, boolean fromSelf) {
            }
        });
        PlayerParams params = new PlayerParams().setAccessToken(StandIn.TOKEN).setLink("/video/clip.wav")
                .setVideo(false).setUid(66).setStartPosition(0);
        player.prepare(params);

        StandIn.await(() -> states.contains(3));
        assertEquals(1000, player.getDuration());
        StandIn.await(() -> states.contains(5));
        assertTrue(player.getPosition() >= 990);
        assertTrue(StandIn.server.calls().contains("/api/streaming"));

        // The same player again, as for the next item: one completion each time.
        player.prepare(params);
        StandIn.await(() -> states.stream().filter(s -> s == 5).count() >= 2);
        // The await only guarantees at least two; this exact count also fails if an extra state-5
        // callback has already arrived.
        assertEquals(2, states.stream().filter(s -> s == 5).count());
    }
}
