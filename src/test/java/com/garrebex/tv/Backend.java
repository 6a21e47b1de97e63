package com.garrebex.tv;

import backend.BackendStandIn;

import com.baidu.netdisk.StandIn;
import com.garrebex.tv.utils.Settings;
import com.garrebex.tv.utils.TokenUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Test data on the backend stand-in, started once per JVM on 127.0.0.1; the app's backend.url
 * points at it and its token is the app's. Album 7 holds tracks 102 then 101; 101 has an LRC lyric
 * and a cover; 103 is a third track. Track 102's video has an SD and an HD link. Every media file
 * is ten seconds of a WAV tone.
 */
public final class Backend {
    public static final String TOKEN = "test-token";
    private static String url;

    public static synchronized String start() throws IOException {
        if (url == null) {
            File dir = Files.createTempDirectory("backend").toFile();
            File files = new File(dir, "files");
            files.mkdirs();
            Files.write(new File(dir, "backend.properties").toPath(), String.join("\n",
                    "token=" + TOKEN, "tracks=101,102,103", "album.7=102,101",
                    "track.101.name=One", "track.101.link=/files/one.wav", "track.101.duration=1",
                    "track.101.lyric=one.lrc", "track.101.cover=/files/one.png", "track.101.lyricUpdated=2026-01-01T00:00:00.000Z",
                    "track.102.name=Two", "track.102.link=/files/two.wav", "track.102.video=5",
                    "video.5.sd=/files/two-sd.mp4", "video.5.hd=/files/two-hd.mp4", "track.103.name=Three", "track.103.link=/files/three.wav").getBytes(StandardCharsets.UTF_8));
            Files.write(new File(files, "one.lrc").toPath(),
                    "[ti:One]\n[00:01.00]first line\n[00:02.50]second line\n".getBytes(StandardCharsets.UTF_8));
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(files, "one.png"));
            for (String name : new String[]{"one.wav", "two.wav", "two-sd.mp4", "two-hd.mp4", "three.wav"}) {
                StandIn.writeWav(new File(files, name), 10);
            }
            url = new BackendStandIn(dir, Settings.get("lyric.key")).start(0);
            System.setProperty("backend.url", url);
        }
        TokenUtil.setToken(TOKEN);
        return url;
    }
}
