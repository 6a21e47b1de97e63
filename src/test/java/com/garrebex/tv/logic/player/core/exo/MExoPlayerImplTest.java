package com.garrebex.tv.logic.player.core.exo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garrebex.tv.logic.player.core.MPlayer;
import com.garrebex.tv.logic.player.core.PlayerParams;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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

    /** Half a second of 8 kHz 16-bit mono silence as a WAV file. */
    private static File writeWav() throws Exception {
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        File file = File.createTempFile("tone", ".wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    @Test
    public void playsALocalFileToTheEnd() throws Exception {
        MExoPlayerImpl player = newPlayer();
        player.prepare(new PlayerParams().setLink(writeWav().getAbsolutePath()));
        for (long end = System.currentTimeMillis() + 20000; !states.contains(5) && errors.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertEquals(List.of(), errors);
        assertEquals(List.of(6, 3, 5), states.subList(0, Math.min(3, states.size())));
        assertTrue(player.getDuration() >= 490);
        player.release();
    }

    @Test
    public void aMissingLinkIsErrorFourWithoutPlaying() {
        newPlayer().prepare(new PlayerParams());
        assertEquals(List.of(4), errors);
        assertEquals(List.of(), states);
    }
}
