package com.garrebex.tv.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.garrebex.tv.R;
import com.garrebex.tv.ui.webview.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheLinkTakesTheTitleGoesBackAndHandsOtherLinksOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("link", "https://docs.example/a");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Without the X5 core the X5 WebView wraps the system one.
        WebView web = (WebView) ((X5WebView) activity.findViewById(R.id.web_view)).getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://docs.example/a", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        shadow.getWebChromeClient().onReceivedTitle(web, "a");
        assertEquals(web.getTitle(), activity.getTitle());

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://docs.example/b"));
        assertEquals("https://docs.example/b", shadow.getLastLoadedUrl());
        assertEquals("webPlatform=android", CookieManager.getInstance().getCookie("https://docs.example/b"));

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=x", view.getDataString());

        shadow.pushEntryToHistory("https://docs.example/a");
        shadow.pushEntryToHistory("https://docs.example/b");
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
