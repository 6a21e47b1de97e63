/*
 * Drives the app's player from outside through the DLNA renderer's SOAP actions, then through the
 * MediaPlayerActivity that the controller starts. setUp initialises the libraries App uses, starts
 * the Backend server, clears the PlayerController and PlayerProxyServer singletons, and starts the
 * renderer if it is not yet listening. A cast sends SetAVTransportURI from a worker thread while
 * the main looper runs. It can carry a CurrentCustom JSON command: list, mode, speed or switch.
 * The tests then press keys, click controls and answer popups. They wait on player state with
 * StandIn.await, which moves Robolectric's clock along with real time.
 */
package com.garrebex.tv.logic.player;

import static com.android.cybergarage.upnp.DLNAMediaRenderTest.awaitPort;
import static com.android.cybergarage.upnp.DLNAMediaRenderTest.escape;
import static com.android.cybergarage.upnp.DLNAMediaRenderTest.port;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.cybergarage.upnp.DLNAMediaRender;
import com.android.cybergarage.upnp.DLNAMediaRenderTest;
import com.baidu.netdisk.StandIn;
import com.blankj.utilcode.util.Utils;
import com.garrebex.tv.Backend;
import com.garrebex.tv.R;
import com.garrebex.tv.logic.player.core.PlayerProxyServer;
import com.garrebex.tv.logic.player.entity.SMediaEntity;
import com.garrebex.tv.logic.player.entity.SSentenceEntity;
import com.garrebex.tv.ui.activities.MediaPlayerActivity;
import com.garrebex.tv.ui.adapter.RecyclerAdapterLyric;
import com.garrebex.tv.widget.VideoPlayerView;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

/** Casts to the running renderer from outside, as a phone on this machine would, and works the player screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PlayerControllerTest.PacedAudioTrack.class)
public class PlayerControllerTest {

    /**
     * Robolectric's AudioTrack plays whatever it is given at once, so a track would end as soon as
     * it starts; this one plays at its sample rate on the (test's) clock, as a device does.
     */
    @Implements(AudioTrack.class)
    public static class PacedAudioTrack extends ShadowAudioTrack {
        /**
         * The shadowed AudioTrack, read for its sample rate.
         */
        @RealObject private AudioTrack track;
        /**
         * Head position in frames when play last ran, or 0 after a flush.
         */
        private long base;
        /**
         * Uptime in milliseconds when play last ran. While it is -1 (never played), the reported
         * position stays at base.
         */
        private long since = -1;

        @Implementation
        @Override
        protected void play() {
            // Counting restarts from where the head is now, so frames already played are kept.
            base = getPlaybackHeadPosition();
            since = SystemClock.uptimeMillis();
            super.play();
        }

        @Implementation
        @Override
        protected void flush() {
            super.flush();
            // A flush starts counting from frame 0. A track that has played keeps counting from
            // this moment; one that never played stays frozen.
            base = 0;
            since = since < 0 ? -1 : SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            // Elapsed frames are milliseconds since play times the rate over 1000; at 8000 Hz, 250
            // ms adds 2000 frames. The plain shadow's value caps the result, so the track still
            // ends once its data is used up.
            long played = since < 0 ? base : base + (SystemClock.uptimeMillis() - since) * track.getSampleRate() / 1000;
            return (int) Math.min(super.getPlaybackHeadPosition(), played);
        }
    }

    private Application app;
    private ActivityController<MediaPlayerActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // As App does it.
        Utils.init(app);
        MMKV.initialize(app);
        x.Ext.init(app);
        // Backend.start starts its server only once per JVM, but sets the test token on every
        // call.
        Backend.start();
        // The controller and its player proxy are singletons: an earlier test's player runs on that
        // test's clock, and another test may have set its own listener on the renderer, so each
        // test starts them anew.
        for (Field field : new Field[]{PlayerController.class.getDeclaredField("sInstance"),
                PlayerProxyServer.class.getDeclaredField("sInstance")}) {
            // Both fields are private static, so reflection is the only way to clear them before
            // PlayerController.init below.
            field.setAccessible(true);
            field.set(null, null);
        }
        PlayerController.init(app);
        // A port of zero or less means the renderer is not listening yet. Once started, it serves
        // every later test in the JVM.
        if (port() <= 0) {
            DLNAMediaRender.getInstance().start();
            awaitPort();
        }
    }

    @After
    public void tearDown() {
        // screen stays null in tests that never open the player screen.
        if (screen != null) screen.pause().stop().destroy();
        // Both players are released here, so no playback from this test carries into the next
        // test's new singletons.
        controller().getExoPlayer().release();
        controller().getBDPlayer().stop();
    }

    private static PlayerController controller() {
        return PlayerController.getInstance();
    }

    /**
     * Sends a SOAP action from another thread while the main looper runs: the renderer's answer
     * may wait for the main thread, as GetPositionInfo does.
     */
    private static String soap(String action, String arguments) throws Exception {
        // The test thread must keep idling the main looper while the SOAP call is pending, so the
        // call runs on its own thread and the test polls the future.
        CompletableFuture<String> answer = new CompletableFuture<>();
        new Thread(() -> {
            try {
                answer.complete(DLNAMediaRenderTest.soap(action, arguments));
            } catch (Throwable e) {
                // A failure comes back through answer.get as an ExecutionException and fails the
                // test.
                answer.completeExceptionally(e);
            }
        }).start();
        await(answer::isDone);
        return answer.get();
    }

    /** SetAVTransportURI with the URI and, if not null, a CurrentCustom. */
    private static void cast(String uri, String custom) throws Exception {
        // Values are escaped so that URIs and JSON with & or < stay valid inside the XML body.
        soap("SetAVTransportURI", "<InstanceID>0</InstanceID><CurrentURI>" + escape(uri) + "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>"
                + (custom == null ? "" : "<CurrentCustom>" + escape(custom) + "</CurrentCustom>"));
    }

    /** A "list" command: vendor and its data, as JSON text inside JSON text. */
    private static String list(String vendor, Object data) {
        Gson gson = new Gson();
        // Builds nested JSON text. For example, list("thirdParty", Map.of()) gives
        // {"cmd":"list","data":T}, where T is the text of {"vendor":"thirdParty","data":"{}"}.
        return gson.toJson(Map.of("cmd", "list", "data", gson.toJson(Map.of("vendor", vendor, "data", gson.toJson(data)))));
    }

    private static String official(Object key, Object value, int index) {
        // key is albumId or trackIds. index picks the starting track: albumId 7 lists Two then
        // One, so index 1 starts on One.
        return list("official", Map.of("accessToken", Backend.TOKEN, key, value, "index", index, "resolution", "SD"));
    }

    /** The started player screen, opened with the intent the controller started; waits for it to play. */
    private MediaPlayerActivity openScreen() throws InterruptedException {
        // The wait only peeks, so the intent is still queued for the next line.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Only the first call builds the activity; later calls just take the intent off the queue
        // and wait for playback.
        if (screen == null) screen = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
        awaitPlaying();
        return screen.get();
    }

    private static void awaitPlaying() throws InterruptedException {
        await(() -> PlayerProxyServer.getPlayerProxy().isPlaying());
    }

    /** Waits until ExoPlayer plays the link ending in the given path. */
    private static void awaitPlaying(String path) throws InterruptedException {
        await(() -> controller().getExoPlayer().getCurrentMediaItem() != null && controller().getExoPlayer().isPlaying()
                && controller().getExoPlayer().getCurrentMediaItem().localConfiguration.uri.toString().endsWith(path));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        StandIn.await(done);
    }

    private static List<String> names(List<SMediaEntity> medias) {
        List<String> names = new ArrayList<>();
        for (SMediaEntity media : medias) names.add(media.getName());
        return names;
    }

    private static String text(MediaPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (the app's toasts show it in their own view). */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses and releases a key on the player screen. */
    private void press(int keyCode) {
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Runs whatever the key handling posted before the test checks any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The popup on screen now; its keys go to the popup's own key handling, on release. */
    private PopupWindow popup(int... keyCodes) {
        // Idling first lets a popup shown by a posted action appear before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        for (int keyCode : keyCodes) {
            // Only the release is sent, to the root of the popup's content.
            popup.getContentView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void aPlainUrlCastOpensThePlayerScreenAndTheTransportActionsDriveIt() throws Exception {
        // Backend.start returns the base URL, which ends in a slash, so the file path is appended
        // directly.
        cast(Backend.start() + "files/one.wav", null);
        MediaPlayerActivity activity = openScreen();
        // A plain URL plays in a VideoPlayerView placed in the frame.
        assertTrue(((ViewGroup) activity.findViewById(R.id.fl_video_view)).getChildAt(0) instanceof VideoPlayerView);

        soap("Pause", "<InstanceID>0</InstanceID>");
        await(() -> PlayerProxyServer.getPlayerProxy().isPausing());
        soap("Seek", "<InstanceID>0</InstanceID><Unit>REL_TIME</Unit><Target>00:00:04</Target>");
        // The Seek target 00:00:04 is 4000 ms.
        await(() -> controller().getPosition() == 4000);
        String info = soap("GetPositionInfo", "<InstanceID>0</InstanceID>");
        // Backend writes every file as ten seconds of audio, so the duration is 00:00:10. While
        // paused, the position stays at 00:00:04.
        assertTrue(info, info.contains("<TrackDuration>00:00:10</TrackDuration>") && info.contains("<RelTime>00:00:04</RelTime>"));
        soap("Play", "<InstanceID>0</InstanceID><Speed>1</Speed>");
        awaitPlaying();
        soap("Stop", "<InstanceID>0</InstanceID>");
        await(() -> !PlayerProxyServer.getPlayerProxy().isPlaying());

        // A "thirdParty" list plays the cast's URI.
        cast(Backend.start() + "files/three.wav", list("thirdParty", Map.of()));
        await(() -> controller().getPlayingMedia().getLink().endsWith("/three.wav") && PlayerProxyServer.getPlayerProxy().isPlaying());
    }

    @Test
    public void officialListsPlayTheBackendsTracksInOrderWithTitleCoverAndTheDecryptedLyric() throws Exception {
        // The URI is empty; the album id alone chooses the tracks.
        cast("", official("albumId", 7, 1));
        MediaPlayerActivity activity = openScreen();
        assertEquals(List.of("Two", "One"), names(controller().getMedias()));
        assertEquals("One", controller().getPlayingMedia().getName());
        // The title and cover load asynchronously, so both are awaited.
        await(() -> "One".equals(text(activity, R.id.tv_title)) && ((ImageView) activity.findViewById(R.id.iv_cover)).getDrawable() != null);
        RecyclerView lyric = activity.findViewById(R.id.rv_lyric);
        // one.lrc has a [ti:One] tag and two timed lines. Two sentences are expected.
        await(() -> lyric.getAdapter().getItemCount() == 2);
        List<String> lines = new ArrayList<>();
        for (SSentenceEntity sentence : ((RecyclerAdapterLyric) lyric.getAdapter()).getData()) lines.add(sentence.getText());
        assertEquals(List.of("first line", "second line"), lines);

        // The backend answers in its own order (101, 102); the controller keeps the cast's.
        cast("", official("trackIds", List.of(102, 101), 0));
        await(() -> "Two".equals(text(activity, R.id.tv_title)));
        assertEquals(List.of("Two", "One"), names(controller().getMedias()));
        awaitPlaying();
        // official asks for SD and track 102 has a video, so the link played is its SD file
        // instead of two.wav.
        assertTrue(controller().getPlayingMediaInfo().getLink().endsWith("/files/two-sd.mp4"));
    }

    @Test
    public void aBaiduListPlaysThroughTheSdkCoreAndANonVipChoosingAResolutionGetsTheVipPopup() throws Exception {
        // A baidu list goes to StandIn's server, so that server must be running.
        StandIn.start();
        cast("", list("baidu", Map.of("accessToken", StandIn.TOKEN, "vip", false,
                "medias", List.of(Map.of("path", "/video/clip.wav", "name", "Clip", "video", true)))));
        MediaPlayerActivity activity = openScreen();
        assertNotNull(controller().getBDPlayer());
        // The SDK core's player view fills the frame in place of a VideoPlayerView.
        assertEquals(controller().getBDPlayer(), ((ViewGroup) activity.findViewById(R.id.fl_video_view)).getChildAt(0));
        assertTrue(StandIn.server.calls().contains("/api/streaming"));

        activity.findViewById(R.id.tv_switch_clarity).performClick();
        // Down then center picks the entry below the current resolution. With vip false, a popup
        // with a QR code appears and the resolution stays SD.
        popup(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(popup().getContentView().findViewById(R.id.iv_qr_code));
        assertEquals("SD", controller().getResolution());
    }

    @Test
    public void theKeysAndTheModeAndPlaylistPopupsAct() throws Exception {
        cast("", official("trackIds", List.of(101, 103), 0));
        MediaPlayerActivity activity = openScreen();
        View bar = activity.findViewById(R.id.v_controller);

        // Center toggles between pause and play.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> PlayerProxyServer.getPlayerProxy().isPausing());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        awaitPlaying();
        // With the seek bar focused, right must move the position forward by at least 3000 ms, and
        // left must bring it back below that point.
        activity.findViewById(R.id.seek_bar).requestFocus();
        long before = controller().getPosition();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        await(() -> controller().getPosition() >= before + 3000);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        await(() -> controller().getPosition() < before + 3000);

        activity.findViewById(R.id.tv_switch_mode).performClick();
        popup(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // The mode popup's second entry sets play mode 1; a cast of "single" sets the same value
        // later.
        assertEquals(1, controller().getPlayMode());

        press(KeyEvent.KEYCODE_MENU);
        // MENU opens the playlist. Down then center selects index 1, track 103 "Three", and closes
        // the list.
        PopupWindow playList = popup(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> controller().getPlayIndex() == 1 && "Three".equals(text(activity, R.id.tv_title)));
        assertTrue(!playList.isShowing());

        press(KeyEvent.KEYCODE_MENU);
        // The first BACK closes the playlist and leaves the control bar visible. The second hides
        // the bar. The third only shows a toast, and the screen does not finish.
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(!shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, bar.getVisibility());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出", toast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void nextPreviousAndTheEndOfATrackFollowThePlayMode() throws Exception {
        // Index 1 starts on track 103.
        cast("", official("trackIds", List.of(101, 103, 102), 1));
        MediaPlayerActivity activity = openScreen();

        activity.findViewById(R.id.exo_next).performClick();
        await(() -> controller().getPlayIndex() == 2);
        activity.findViewById(R.id.exo_prev).performClick();
        await(() -> controller().getPlayIndex() == 1);

        // A mode command sent as CurrentCustom; "reverse" sets play mode 4.
        cast("", "{\"cmd\":\"mode\",\"data\":\"reverse\"}");
        await(() -> controller().getPlayMode() == 4);
        awaitPlaying();
        activity.findViewById(R.id.exo_next).performClick();
        // In reverse mode, next moves from index 1 to index 0.
        await(() -> controller().getPlayIndex() == 0);
        awaitPlaying();
        // Seeking to 100 ms before the end lets the track finish. In reverse mode, the track after
        // index 0 is the last one, index 2.
        controller().seekTo((int) controller().getDuration() - 100);
        await(() -> controller().getPlayIndex() == 2);
    }

    @Test
    public void speedByCastAndPopupHoldsSwitchReplaysAtTheNewResolutionAndTheEndOfATrackFollowsSingleAndSequence() throws Exception {
        cast("", official("trackIds", List.of(101, 102), 0));
        MediaPlayerActivity activity = openScreen();
        cast("", "{\"cmd\":\"speed\",\"data\":\"1.5\"}");
        await(() -> controller().getSpeed() == 1.5f);
        activity.findViewById(R.id.exo_next).performClick();
        awaitPlaying("/files/two-sd.mp4");
        // Next moves from track 101 to track 102, whose SD video link plays, and the 1.5 speed
        // carries over.
        assertEquals(1.5f, controller().getSpeed(), 0.001f);

        // switch replays the same track at HD, so the index stays 1.
        cast("", "{\"cmd\":\"switch\",\"data\":\"HD\"}");
        awaitPlaying("/files/two-hd.mp4");
        assertEquals(1, controller().getPlayIndex());

        activity.findViewById(R.id.tv_control_speed).performClick();
        // Down from 1.5 lands on 1.75, the next speed in the popup.
        popup(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1.75f, controller().getSpeed(), 0.001f);
        activity.findViewById(R.id.exo_next).performClick();
        awaitPlaying("/files/one.wav");
        assertEquals(1.75f, controller().getSpeed(), 0.001f);
        assertEquals("1.75X", text(activity, R.id.tv_control_speed));
        // A cast speed that the popup doesn't list: up goes to its last speed.
        cast("", "{\"cmd\":\"speed\",\"data\":\"1.25\"}");
        await(() -> controller().getSpeed() == 1.25f);
        activity.findViewById(R.id.tv_control_speed).performClick();
        // 1.25 is not in the popup's list, so up goes to the last speed, 3.
        popup(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(3f, controller().getSpeed(), 0.001f);

        // Single: the end of a track plays it again.
        cast("", "{\"cmd\":\"mode\",\"data\":\"single\"}");
        await(() -> controller().getPlayMode() == 1);
        long duration = controller().getDuration();
        controller().seekTo((int) duration - 100);
        // The first wait confirms the seek took effect. The second confirms the track started
        // again near 0 and is playing, still at index 0.
        await(() -> controller().getPosition() >= duration - 1000);
        await(() -> controller().getPosition() < 2000 && controller().getExoPlayer().isPlaying());
        assertEquals(0, controller().getPlayIndex());

        // Sequence: the list stops after its last track.
        cast("", "{\"cmd\":\"mode\",\"data\":\"sequence\"}");
        await(() -> controller().getPlayMode() == 0);
        activity.findViewById(R.id.exo_next).performClick();
        awaitPlaying("/files/two-hd.mp4");
        // The duration is reused from track 101; both files are ten seconds long.
        controller().seekTo((int) duration - 100);
        await(() -> controller().getPosition() >= duration - 1000);
        await(() -> !controller().getExoPlayer().isPlaying());
        // The extra second makes sure nothing starts later. Index 1 is the last track, so playback
        // stays stopped there.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(1, controller().getPlayIndex());
        assertTrue(!controller().getExoPlayer().isPlaying());
    }

    @Test
    public void aMalformedCustomCommandShowsTheParameterError() throws Exception {
        // A list command whose vendor is empty, then text that is not JSON. Each one must show the
        // same toast and start no activity.
        cast("", "{\"cmd\":\"list\",\"data\":\"{\\\"vendor\\\":\\\"\\\"}\"}");
        await(() -> toast() != null);
        assertEquals("参数错误", toast());
        // The reset clears the first toast, so the next wait sees only the toast for the second
        // command.
        ShadowToast.reset();
        cast("", "not json");
        await(() -> toast() != null);
        assertEquals("参数错误", toast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
