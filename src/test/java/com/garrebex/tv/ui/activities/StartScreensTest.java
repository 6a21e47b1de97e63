package com.garrebex.tv.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garrebex.tv.R;
import com.garrebex.tv.utils.MMKVUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start screens under the manifest's App, as the launcher opens them. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @Test
    public void consentIsAskedOnceThenHomeOpensStraightAway() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_protocol).getVisibility());

        splash.findViewById(R.id.rbtn_server_protocol).performClick();
        splash.findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先阅读并同意协议", toast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.rbtn_private_protocol).performClick();
        splash.findViewById(R.id.tv_agree).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(MMKVUtil.getInstance().decodeBool("isPrivateAgree", false));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.ll_protocol).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void consentLinksOpenTheWebPageAndExitFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.rl_user_protocol).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("link").startsWith("https://"));
        splash.findViewById(R.id.rl_privacy_protocol).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash.findViewById(R.id.tv_exit).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeOpensThePlayerAndBackArmsExitForThreeSeconds() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ll_guide_left).performClick();
        assertEquals(MediaPlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.exit_app_tips), toast());
        assertFalse(home.isFinishing());
        // Past the window the next Back only arms it again (a press within it would end the process).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowToast.reset();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.exit_app_tips), toast());
        assertFalse(home.isFinishing());
    }

    /** utilcode's toasts carry their text in a view of their own. */
    private static String toast() {
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return message.getText().toString();
    }
}
