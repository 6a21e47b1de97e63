/*
 * Checks that ApaasMediaPlayer.getResolution, given a shared file, fetches its media info from
 * StandIn's server and turns the 1280 by 720 resolution into a list of OnlineVideoResolution
 * values. The setup is the same as in the job tests: start the server once, set the account and
 * token, then initialise ApaasBase with the Robolectric application. The callback stores the list,
 * and StandIn.await drives the main looper until the list arrives.
 */
package com.baidu.netdisk.mediacore;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.netdisk.ApaasBase;
import com.baidu.netdisk.StandIn;
import com.baidu.netdisk.model.Account;
import com.baidu.netdisk.model.AccountTokenInfo;
import com.baidu.vast.enums.OnlineVideoResolution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApaasMediaPlayerTest {

    // held here: the player keeps the resolution callback, which the result receiver holds weakly
    private ApaasMediaPlayer player;

    @Test
    public void resolutionOfASharedFileComesFromItsMediaInfo() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        ApaasBase.Companion.getInstance().setAccountInfo(new Account("app", "1", "", "", ""));
        ApaasBase.Companion.getInstance().setToken(new AccountTokenInfo(StandIn.TOKEN, ""));
        ApaasBase.Companion.getInstance().init(app);
        AtomicReference<List<? extends OnlineVideoResolution>> resolutions = new AtomicReference<>();
        // The first three arguments match StandIn's share.11.22.33 entry, which points at
        // /video/clip.wav.
        ShareMediaInfo info = new ShareMediaInfo("11", "22", "33", "/clip.wav", "", "", "");

        player = new ApaasMediaPlayer(app);
        player.getResolution(info, (data, list) -> resolutions.set(list));

        StandIn.await(() -> resolutions.get() != null);
        // For a source 720 pixels high, the expected list is 480P followed by 720P.
        assertEquals(Arrays.asList(OnlineVideoResolution.S480P, OnlineVideoResolution.S720P), resolutions.get());
    }
}
