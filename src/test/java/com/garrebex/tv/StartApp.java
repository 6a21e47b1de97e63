package com.garrebex.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the README's start command. Runs the app under Robolectric as a launcher does (the
 * manifest's application, then its launcher activity), starts the activities the app starts, and
 * keeps the main looper going for -Dseconds (default 30). With -Dagree=true it answers the
 * consent panel as a user would: both boxes, then agree.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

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
}
