package com.baidu.netdisk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import clouddisk.CloudDiskServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Starts the cloud-disk stand-in once per JVM on 127.0.0.1:443 and serves one second of audio at
 * /video/clip.wav. The JVM's hosts file and trust store (set in the pom's surefire argLine) point the
 * SDK's host names at it; its key store is that trust store. Tests add their own files with serve.
 */
public final class StandIn {

    public static final String TOKEN = "good-token";

    public static CloudDiskServer server;

    private static File root;
    private static Properties data;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        File dir = Files.createTempDirectory("clouddisk").toFile();
        root = new File(dir, "root");
        new File(root, "video").mkdirs();
        writeWav(new File(root, "video/clip.wav"), 1);
        data = new Properties();
        data.setProperty("resolution./video/clip.wav", "width:1280,height:720");
        data.setProperty("share.11.22.33", "/video/clip.wav");
        data.setProperty("group.11.44.55.66", "/video/clip.wav");
        data.setProperty("user.netdisk_name", "tester");
        data.setProperty("sign.key", "YOUR_HMAC_SECRET_KEY");
        server = new CloudDiskServer(root, TOKEN, data);
        server.start("127.0.0.1", 443, new File(System.getProperty("javax.net.ssl.trustStore")));
    }

    /** Serves seconds of audio at path (under /video/), with the given media-info resolution. */
    public static void serve(String path, int seconds, String resolution) throws IOException {
        writeWav(new File(root, path), seconds);
        data.setProperty("resolution." + path, resolution);
    }

    /** Runs the main looper, moving the clock on with real time, until done holds (ten seconds at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A 440 Hz tone, 8 kHz mono 16-bit PCM. */
    public static void writeWav(File file, int seconds) throws IOException {
        int rate = 8000;
        int samples = rate * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate))));
            }
        }
    }
}
