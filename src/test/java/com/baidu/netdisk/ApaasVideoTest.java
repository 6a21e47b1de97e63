/*
 * Drives the video and audio preview screens under Robolectric. Each test has StandIn serve clips
 * and asks ApaasVideo for a preview. It then builds the activity from the intent that call
 * started, and checks the screen's view model and views as taps, clicks, menu keys and LiveData
 * touches arrive. setUp reinitialises the shared ApaasBase with an account and StandIn.TOKEN, so
 * every test starts signed in. The helpers build touch and key events and idle the main looper so
 * queued work runs before each assertion.
 */
package com.baidu.netdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.apaas.video.R;
import com.baidu.netdisk.audio.AudioPlayerActivity;
import com.baidu.netdisk.media.PlayerViewModel;
import com.baidu.netdisk.media.PlayerViewModelFactory;
import com.baidu.netdisk.media.VideoViewModel;
import com.baidu.netdisk.media.model.PlaybackState;
import com.baidu.netdisk.media.model.PlayerUiState;
import com.baidu.netdisk.media.model.PreviewAudioRequest;
import com.baidu.netdisk.media.model.PreviewVideoRequest;
import com.baidu.netdisk.media.model.PreviewVideoRequestList;
import com.baidu.netdisk.media.model.ProcessInfo;
import com.baidu.netdisk.mediacore.ApaasMediaPlayer;
import com.baidu.netdisk.model.Account;
import com.baidu.netdisk.model.AccountTokenInfo;
import com.baidu.netdisk.video.VideoPlayerActivity;
import com.baidu.vast.enums.OnlineVideoResolution;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The PostingResultReceiver shadow implements nothing, replacing Robolectric's default shadow, so
 * the framework's own ResultReceiver code runs and results reach the screens as they would on a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ApaasVideoTest.PostingResultReceiver.class)
public class ApaasVideoTest {

    /** Robolectric's own shadow calls onReceiveResult on the sender's thread; Android posts it to the receiver's handler. */
    @Implements(ResultReceiver.class)
    public static class PostingResultReceiver {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The account and token are set before uninit and init, so the fresh init runs with both
        // present.
        ApaasBase base = ApaasBase.Companion.getInstance();
        base.setAccountInfo(new Account("app", "1", "", "", ""));
        base.setToken(new AccountTokenInfo(StandIn.TOKEN, ""));
        base.uninit();
        base.init(app);
    }

    private <T extends FragmentActivity> ActivityController<T> screen(Class<T> type) {
        // Uses the intent the preview call just started, so the activity gets the same extras.
        // setup() then takes it through create, start, resume and visible.
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup();
    }

    private <T extends FragmentActivity> T open(Class<T> type) {
        return screen(type).get();
    }

    /** Leaves the screen while its progress ticks run; none may post after. */
    private static void assertNoTicksAfterLeaving(ActivityController<?> screen, MutableLiveData<ProcessInfo> process)
            throws InterruptedException {
        // Destroys the screen and runs whatever it posted while closing. The LiveData is then
        // cleared and left for 1.5 s of real time. A tick still running would set a new
        // ProcessInfo, and the second idle would deliver it before the null check.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        process.setValue(null);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(process.getValue());
    }

    /** Touches v at x, at time t (down) and t + 10 (up). */
    private static void tap(View v, float x, long t) {
        // Down, then up 10 ms later, both at y 10, so the view sees a tap rather than a press or a
        // drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** Taps a seek bar at the given share of its track. */
    private static void tapAt(SeekBar bar, float share) throws InterruptedException {
        // The bar must be laid out first; with a width of 0, every share would land on the left
        // padding.
        StandIn.await(() -> bar.getWidth() > 0);
        // x is the left padding plus the share of the track between the paddings. On a 200 px bar
        // with 10 px padding each side, 0.75 taps at 10 + 0.75 × 180 = 145.
        tap(bar, bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()),
                SystemClock.uptimeMillis());
    }

    private static void singleTap(View v) {
        tap(v, 10, SystemClock.uptimeMillis());
        // Idling 400 ms passes the 300 ms double-tap timeout, so the gesture detector reports a
        // confirmed single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        tap(v, 10, t);
        // The second tap is stamped 100 ms after the first, inside the double-tap timeout, so the
        // two count as one double tap.
        tap(v, 10, t + 100);
    }

    private static void menuKey(FragmentActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // Idling lets the screen's reaction to the key run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewVideoPlaysTheListAtThePickedResolutionAndTapsAndLockAct() throws Exception {
        StandIn.serve("/video/one.wav", 1, "width:1280,height:720");
        StandIn.serve("/video/two.wav", 1, "width:1280,height:720");
        ApaasVideo.Companion.getInstance().previewVideo(new PreviewVideoRequestList(Arrays.asList(
                new PreviewVideoRequest("/video/one.wav", "one", 1, "", false),
                new PreviewVideoRequest("/video/two.wav", "two", 2, "", false)), 0));
        VideoPlayerActivity activity = open(VideoPlayerActivity.class);
        VideoViewModel model = new ViewModelProvider(activity, new PlayerViewModelFactory()).get(VideoViewModel.class);
        TextView title = activity.findViewById(R.id.video_title);
        View topBar = (View) title.getParent();
        ApaasMediaPlayer player = activity.findViewById(R.id.apaas_player);

        // Waits for PLAY, so the title, resolution and log below reflect the first clip actually
        // playing.
        StandIn.await(() -> model.getPlayState().getValue() == PlaybackState.PLAY);
        assertEquals("one", title.getText().toString());
        assertEquals(OnlineVideoResolution.S720P, model.getResolutionInfo().getValue().getCurResolution());
        // The ApaasMediaPlayer log must show that it played M3U8_AUTO_720, matching the 720p
        // resolution in the model.
        assertTrue(ShadowLog.getLogsForTag("ApaasMediaPlayer").stream().anyMatch(l -> l.msg.equals("play owner M3U8_AUTO_720")));

        // A double tap pauses playback. A single tap switches to full screen and hides the top
        // bar, and a second single tap shows the bar again.
        doubleTap(player);
        assertEquals(PlaybackState.PAUSE, model.getPlayState().getValue());
        singleTap(player);
        assertEquals(PlayerUiState.FULL_SCREEN, model.getVideoShowState().getValue());
        assertEquals(View.GONE, topBar.getVisibility());
        singleTap(player);
        assertEquals(View.VISIBLE, topBar.getVisibility());

        View lock = activity.findViewById(R.id.video_player_screen_lock);
        // With the lock on, the seek bar stays visible, and double and single taps change neither
        // the play state nor the screen state. Clicking the lock again brings the top bar back.
        lock.performClick();
        assertEquals(PlayerUiState.SCREEN_LOCK, model.getVideoShowState().getValue());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_seek).getVisibility());
        doubleTap(player);
        singleTap(player);
        assertEquals(PlaybackState.PAUSE, model.getPlayState().getValue());
        assertEquals(PlayerUiState.SCREEN_LOCK, model.getVideoShowState().getValue());
        lock.performClick();
        assertEquals(View.VISIBLE, topBar.getVisibility());

        // After four menu presses the subtitle list must be open, and a fifth press must close its
        // panel.
        for (int i = 0; i < 4; i++) {
            menuKey(activity);
        }
        assertEquals(PlayerUiState.IS_SHOW_SUBTITLE_LIST, model.getVideoShowState().getValue());
        assertTrue(activity.findViewById(R.id.subtitle_panel).isShown());
        menuKey(activity);
        assertFalse(activity.findViewById(R.id.subtitle_panel).isShown());

        // Resuming lets the first clip run to its end. The screen must then move to the second
        // clip, titled "two", and reach STOP with the list index at 1.
        doubleTap(player);
        assertEquals(PlaybackState.PLAY, model.getPlayState().getValue());
        StandIn.await(() -> title.getText().toString().equals("two"));
        StandIn.await(() -> model.getPlayState().getValue() == PlaybackState.STOP);
        assertEquals(1, model.getVideoPlayListInfo().getValue().getCurrentIndex());
    }

    @Test
    public void previewAudioPlaysAndItsPlayPauseRateAndSeekAct() throws Exception {
        StandIn.serve("/video/song.wav", 4, "");
        ApaasVideo.Companion.getInstance().previewAudio(new PreviewAudioRequest("/video/song.wav", "song", 3, false));
        AudioPlayerActivity activity = open(AudioPlayerActivity.class);
        PlayerViewModel model = new ViewModelProvider(activity, new PlayerViewModelFactory()).get(PlayerViewModel.class);
        ApaasMediaPlayer player = activity.findViewById(R.id.apaas_player);
        View disc = activity.findViewById(R.id.play_film);
        assertEquals("song", ((TextView) activity.findViewById(R.id.audio_file_name)).getText().toString());
        // under Robolectric the audio sink takes a clip in a moment: it plays through at once
        StandIn.await(() -> model.getPlayState().getValue() == PlaybackState.STOP);

        View play = activity.findViewById(R.id.play_btn);
        play.performClick();
        assertEquals(PlaybackState.PLAY, model.getPlayState().getValue());
        assertTrue(player.isPlaying());
        play.performClick();
        assertEquals(PlaybackState.PAUSE, model.getPlayState().getValue());
        assertFalse(player.isPlaying());
        // Waiting for the 4000 ms duration makes sure progress reports have arrived before the
        // rotation check.
        StandIn.await(() -> model.getProcess().getValue() != null && model.getProcess().getValue().getDuration() == 4000);
        // While paused, 500 ms of main-looper time must leave the disc's rotation unchanged.
        float rotation = disc.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(rotation, disc.getRotation(), 0f);

        // Tapping at three quarters of a 4000 ms track must move the position to 3000 or beyond.
        tapAt(activity.findViewById(R.id.play_seek), 0.75f);
        StandIn.await(() -> model.getProcess().getValue().getCurPos() >= 3000);

        TextView rateButton = activity.findViewById(R.id.play_rate_btn);
        // Opening the rate panel and tapping its bar halfway must select x2.0, both on the button
        // and in the player.
        rateButton.performClick();
        tapAt(activity.findViewById(R.id.play_rate_bar), 0.5f);
        assertEquals("x2.0", rateButton.getText().toString());
        assertEquals(2.0f, player.getPlayRate(), 0f);

        // Playing again from the sought position must run the clip to STOP.
        play.performClick();
        assertTrue(player.isPlaying());
        StandIn.await(() -> model.getPlayState().getValue() == PlaybackState.STOP);
    }

    @Test
    public void leavingThePlayerScreensStopsTheirProgressTicks() throws Exception {
        StandIn.serve("/video/song.wav", 4, "");
        ApaasVideo.Companion.getInstance().previewAudio(new PreviewAudioRequest("/video/song.wav", "song", 3, false));
        ActivityController<AudioPlayerActivity> audio = screen(AudioPlayerActivity.class);
        PlayerViewModel audioModel = new ViewModelProvider(audio.get(), new PlayerViewModelFactory()).get(PlayerViewModel.class);
        StandIn.await(() -> audioModel.getPlayState().getValue() == PlaybackState.STOP);
        // Two play/pause touches from STOP must leave the audio screen in PAUSE before it is
        // closed.
        audioModel.getTouchPlayOrPause().setValue(true);
        audioModel.getTouchPlayOrPause().setValue(true);
        assertEquals(PlaybackState.PAUSE, audioModel.getPlayState().getValue());
        assertNoTicksAfterLeaving(audio, audioModel.getProcess());

        StandIn.serve("/video/one.wav", 1, "width:1280,height:720");
        ApaasVideo.Companion.getInstance().previewVideo(new PreviewVideoRequestList(Arrays.asList(
                new PreviewVideoRequest("/video/one.wav", "one", 1, "", false)), 0));
        ActivityController<VideoPlayerActivity> video = screen(VideoPlayerActivity.class);
        VideoViewModel videoModel = new ViewModelProvider(video.get(), new PlayerViewModelFactory()).get(VideoViewModel.class);
        StandIn.await(() -> videoModel.getPlayState().getValue() == PlaybackState.PLAY);
        // One play/pause touch is sent while the video plays, then the screen is closed and its
        // ticks are checked the same way.
        videoModel.getTouchPlayOrPause().setValue(true);
        assertNoTicksAfterLeaving(video, videoModel.getProcess());
    }
}
