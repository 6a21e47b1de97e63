package com.garrebex.tv.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.cybergarage.upnp.DLNAMediaRender;
import com.garrebex.tv.R;
import com.garrebex.tv.logic.ws.TVPusherManager;

import org.cybergarage.upnp.std.av.renderer.MediaRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestActivityTest {

    @Test
    public void buttonsStartAndStopTheRendererAndLogTheSsid() throws Exception {
        TVPusherManager.init(RuntimeEnvironment.getApplication());
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        Field field = DLNAMediaRender.class.getDeclaredField("mediaRenderer");
        field.setAccessible(true);
        MediaRenderer renderer = (MediaRenderer) field.get(DLNAMediaRender.getInstance());

        activity.findViewById(R.id.btn1).performClick();
        for (int i = 0; i < 100 && renderer.getHTTPPort() < 0; i++) Thread.sleep(50);
        assertTrue(renderer.getHTTPPort() > 0);
        activity.findViewById(R.id.btn2).performClick();
        assertEquals(-1, renderer.getHTTPPort());

        activity.findViewById(R.id.btn3).performClick();
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.startsWith("ssid = "));
    }
}
