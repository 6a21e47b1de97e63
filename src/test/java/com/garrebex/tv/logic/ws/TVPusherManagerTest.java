/*
 * Runs the push client against a server process started from stubs/push-server/start.sh on a free
 * local port. Setup waits until the script prints a line containing "listening", echoing earlier
 * output, then publishes the URL through the push.url system property; teardown kills the process
 * and clears the property. One test sends a plain message and a split command through
 * TVPusherManager and expects both back at its listener, the split one joined. The other checks
 * that a released WebSocketClient makes no further connection attempt.
 */
package com.garrebex.tv.logic.ws;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.blankj.utilcode.util.GsonUtils;
import com.garrebex.tv.plugins.websocket.IWebSocketCallback;
import com.garrebex.tv.plugins.websocket.WebSocketClient;
import com.garrebex.tv.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/** Against the push stand-in (stubs/push-server), started on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TVPusherManagerTest {

    private Process server;

    /**
     * Port 0 makes the OS choose a free port, which is read before the socket closes.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Before
    public void startStandIn() throws Exception {
        int port = freePort();
        server = new ProcessBuilder("bash", "stubs/push-server/start.sh", String.valueOf(port)).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening")) System.out.println(line);
        // readLine returns null if the process ends first, so a null line means the word never
        // appeared.
        assertNotNull("the push stand-in did not start", line);
        System.setProperty("push.url", "https://127.0.0.1:" + port);
    }

    @After
    public void stopStandIn() {
        server.destroy();
        System.clearProperty("push.url");
    }

    @Test
    public void messagesWholeAndInPiecesReachARegisteredListener() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        TVPusherManager.init(RuntimeEnvironment.getApplication());
        TVPusherManager pusher = TVPusherManager.getInstance();
        pusher.registerListener(new ITVPusherListener() {
            @Override public void onReceiveBigData(String data) { received.add("big " + data); }
            @Override public void onReceive(String message) { received.add(message); }
        });
        pusher.build();
        // The stand-in hands what a client emits to every client, this one included.
        pusher.send("message", "hello");
        // The four pieces go out as command messages, with dStart and dEnd around the data;
        // onReceiveBigData is expected to get "ab" and "cd" joined as abcd.
        for (String piece : new String[] {"dStart", "ab", "cd", "dEnd"}) {
            pusher.send("command", GsonUtils.toJson(new TVEntity<>("u1", piece)));
        }
        assertEquals("hello", received.poll(30, SECONDS));
        assertEquals("big abcd", received.poll(10, SECONDS));
    }

    @Test
    public void aReleasedClientDoesNotConnectAgain() throws Exception {
        // Nothing is bound to this fresh port, so the first connect is expected to fail.
        int port = freePort();
        CountDownLatch failed = new CountDownLatch(1);
        WebSocketClient client = new WebSocketClient(RuntimeEnvironment.getApplication(), new IWebSocketCallback() {
            @Override
            public void onConnectError(String error) {
                failed.countDown();
            }
        }).buildClient(Settings.get("push.cert"), "c", "u", "p", "https://127.0.0.1:" + port, "TV", "15", 30);
        client.connect();
        assertTrue(failed.await(10, SECONDS));
        Thread.sleep(500);
        // The error scheduled a reconnect two seconds on; releasing the client cancels it.
        client.releaseClient();
        // Binding the same port now means any reconnect would arrive here; four seconds covers the
        // two-second delay, and the timeout is the passing outcome.
        try (ServerSocket socket = new ServerSocket(port)) {
            socket.setSoTimeout(4000);
            socket.accept();
            fail("the released client connected again");
        } catch (SocketTimeoutException expected) {
        }
    }
}
