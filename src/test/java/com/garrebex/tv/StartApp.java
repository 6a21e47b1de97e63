package com.garrebex.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the README's start command. Runs the app under Robolectric as a TV does: on Wi-Fi
 * (the connectivity broadcast is sticky, as the system's is), the manifest's application, then its
 * launcher activity, starting the activities the app starts, and keeps the main looper going for
 * -Dseconds (default 30). With -Dagree=true it answers the consent panel as a user would: both
 * boxes, then agree. What the app stores is kept in -Dstate (default target/app-state) between
 * starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StateApp.class)
public class StartApp {

    private static final File STATE = new File(System.getProperty("state", "target/app-state"), "shared_prefs");

    /** The manifest's App, with the stored data of the last start put back first. */
    public static class StateApp extends App {
        @Override
        protected void attachBaseContext(Context base) {
            copy(STATE, new File(base.getDataDir(), "shared_prefs"));
            ConnectivityManager cm = (ConnectivityManager) base.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            base.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            super.attachBaseContext(base);
        }
    }

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        if (Boolean.getBoolean("agree")) {
            for (String id : new String[] {"rbtn_server_protocol", "rbtn_private_protocol", "tv_agree"}) {
                View view = splash.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
                if (view != null && view.isShown()) view.performClick();
            }
        }
        long end = System.currentTimeMillis() + Long.getLong("seconds", 30) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            followStartedActivities(app);
            Thread.sleep(50);
        }
        copy(new File(app.getDataDir(), "shared_prefs"), STATE);
        for (ActivityController<? extends Activity> controller : running) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    private void followStartedActivities(Application app) throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) start(next);
        for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
            while ((next = shadowOf(controller.get()).getNextStartedActivity()) != null) start(next);
        }
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("StartApp: starting " + type.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        return controller.get();
    }

    private static void copy(File from, File to) {
        File[] files = from.listFiles();
        if (files == null) return;
        to.mkdirs();
        try {
            for (File file : files) {
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
