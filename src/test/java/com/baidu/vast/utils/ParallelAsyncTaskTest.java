/*
 * Checks what ParallelAsyncTask does when it is cancelled while doInBackground is still running.
 * Two latches fix the order of events. The background work signals that it has started, the test
 * cancels without interrupting, and then the test releases the work so it returns "result". The
 * test expects onCancelled(result) with that value, then the no-argument hook reached through the
 * super call, each exactly once and in that order.
 */
package com.baidu.vast.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.netdisk.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParallelAsyncTaskTest {

    @Test
    public void aTaskCancelledWhileRunningGetsItsResultOnceAndTheHookOnce() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        List<String> calls = new CopyOnWriteArrayList<>();
        ParallelAsyncTask<Void, Void, String> task = new ParallelAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                started.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // cancel(false) is used, so the test itself never interrupts this thread.
                    throw new IllegalStateException(e);
                }
                return "result";
            }

            @Override
            protected void onCancelled(String result) {
                calls.add(result);
                super.onCancelled(result);
            }

            @Override
            protected void onCancelled() {
                calls.add("hook");
            }
        };
        task.execute();
        // Waiting here makes sure the cancel lands while doInBackground is blocked, not before it
        // has started.
        started.await();
        task.cancel(false);
        release.countDown();
        // await idles the main looper, where the cancel callbacks are delivered. The copy-on-write
        // list lets the test thread read entries that were added while the callbacks ran.
        StandIn.await(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("result", "hook"), calls);
    }
}
