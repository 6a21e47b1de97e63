/*
 * Tests the DLNA renderer end to end over loopback. An SSDP M-SEARCH sent over UDP to port 1900
 * must be answered with a LOCATION whose description names a MediaRenderer. SOAP posts to the
 * AVTransport control URL must reach the installed listener as state, media and seek calls, or be
 * answered from its position JSON. stop and start must close and reopen the HTTP server. setUp
 * makes sure the process-wide renderer is running and installs a listener that records into the
 * calls list; port() and awaitPort find the server.
 */
package com.android.cybergarage.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import org.cybergarage.upnp.std.av.renderer.MediaRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Drives the running renderer from outside, as a sender on this machine would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLNAMediaRenderTest {

    /**
     * The AVTransport service type. It builds both the SOAPACTION header and the u: namespace of
     * each request body.
     */
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";

    /** Listener calls, made on the HTTP server's threads. */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Returned by onGetPositionInfo. It is volatile because the renderer's HTTP threads read what
     * the test thread wrote.
     */
    private volatile String positionJson;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Settings reads its assets through Utils.getApp(), so it must hold this test's
        // application before the renderer is touched.
        Utils.init(app);
        // The renderer is a process-wide singleton (port() makes it, registering its receiver): the
        // first test starts it as a network change does.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Both branches end in awaitPort, so every test begins with a positive port. When the port
        // is already up, nothing is started here.
        if (port() <= 0 && shadowOf(app).getReceiversForIntent(change).isEmpty()) {
            // Made and stopped by an earlier test class, its receiver on that test's application.
            DLNAMediaRender.getInstance().start();
            awaitPort();
        } else if (port() <= 0) {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A connected Wi-Fi network is made active first, so the broadcast reports a usable
            // network.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(change);
            // Robolectric delivers the broadcast only when the main looper is idled, and 300 ms of
            // idle lets the receiver run. awaitPort then polls because the port can appear later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            awaitPort();
        }
        // The listener is replaced before every test, so the renderer reports into this test's
        // calls list and reads this test's positionJson. Calls are recorded as "state", "media"
        // and "seek" strings in the order they arrive.
        DLNAMediaRender.getInstance().setDLNAListener(new IDLNAMediaListener() {
            public void onPlaybackStateChanged(String state) { calls.add("state " + state); }
            public void onMediaMetadataChanged(String url, String title, String custom) { calls.add("media " + url + " " + title + " " + custom); }
            public String onGetPositionInfo() { return positionJson; }
            public void onSeekToChanged(String pos) { calls.add("seek " + pos); }
        });
    }

    @Test
    public void searchIsAnsweredWithTheDescriptionsLocation() throws Exception {
        // The search goes from an ephemeral loopback port, so the unicast reply comes back to this
        // socket. The 5-second timeout makes a missing reply throw instead of hanging.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            socket.setSoTimeout(5000);
            byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: 127.0.0.1:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\n"
                    + "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(search, search.length, InetAddress.getLoopbackAddress(), 1900));
            DatagramPacket answer = new DatagramPacket(new byte[4096], 4096);
            socket.receive(answer);
            // (?im) makes the header name case-insensitive and lets ^ match at the start of any
            // line of the reply.
            Matcher location = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)").matcher(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
            assertTrue(location.find());
            // The description is fetched from the advertised location itself, which checks that
            // SSDP and HTTP agree.
            HttpURLConnection connection = (HttpURLConnection) new URL(location.group(1)).openConnection();
            assertTrue(read(connection.getInputStream()).contains("<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"));
        }
    }

    @Test
    public void setAVTransportURIPassesUriTitleAndCustom() throws Exception {
        // The DIDL metadata is XML carried inside an XML argument, so escape() encodes it, and the
        // title must come back from dc:title.
        String didl = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<item id=\"1\" parentID=\"0\" restricted=\"1\"><dc:title>Clip</dc:title></item></DIDL-Lite>";
        soap("SetAVTransportURI", "<InstanceID>0</InstanceID><CurrentURI>http://127.0.0.1/a.mp4</CurrentURI><CurrentURIMetaData>"
                + escape(didl) + "</CurrentURIMetaData><CurrentCustom>{\"cmd\":\"mode\",\"data\":\"single\"}</CurrentCustom>");
        // The second request has empty metadata and no CurrentCustom element. It must report null
        // for both rather than keep the first request's title and custom.
        soap("SetAVTransportURI", "<InstanceID>0</InstanceID><CurrentURI>http://127.0.0.1/b.mp4</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>");
        assertEquals(List.of("media http://127.0.0.1/a.mp4 Clip {\"cmd\":\"mode\",\"data\":\"single\"}",
                "media http://127.0.0.1/b.mp4 null null"), calls);
    }

    @Test
    public void playPauseAndStopPassTheActionName() throws Exception {
        soap("Play", "<InstanceID>0</InstanceID><Speed>1</Speed>");
        soap("Pause", "<InstanceID>0</InstanceID>");
        soap("Stop", "<InstanceID>0</InstanceID>");
        assertEquals(List.of("state Play", "state Pause", "state Stop"), calls);
    }

    @Test
    public void seekPassesTheTarget() throws Exception {
        // The REL_TIME target must reach onSeekToChanged as the same text.
        soap("Seek", "<InstanceID>0</InstanceID><Unit>REL_TIME</Unit><Target>00:01:30</Target>");
        assertEquals(List.of("seek 00:01:30"), calls);
    }

    @Test
    public void getPositionInfoAnswersTheListenersTimes() throws Exception {
        // The renderer reads positionJson while answering, so it is set before the post.
        positionJson = "{\"TrackDuration\":\"00:03:20\",\"RelTime\":\"00:01:05\"}";
        String response = soap("GetPositionInfo", "<InstanceID>0</InstanceID>");
        assertTrue(response, response.contains("<TrackDuration>00:03:20</TrackDuration>") && response.contains("<RelTime>00:01:05</RelTime>"));
    }

    @Test
    public void getPositionInfoLeavesAKeyTheListenerLacksEmpty() throws Exception {
        // With TrackDuration absent from the JSON, the element is still written, empty.
        positionJson = "{\"RelTime\":\"00:01:05\"}";
        String response = soap("GetPositionInfo", "<InstanceID>0</InstanceID>");
        assertTrue(response, response.contains("<TrackDuration></TrackDuration>") && response.contains("<RelTime>00:01:05</RelTime>"));
    }

    @Test
    public void stopClosesTheServerAndStartOpensIt() throws Exception {
        // The URL is built before stop(), while port() still gives the live port.
        URL description = new URL("http://127.0.0.1:" + port() + "/description.xml");
        DLNAMediaRender.getInstance().stop();
        try {
            description.openStream().close();
            fail("still serving after stop()");
        } catch (IOException expected) {
        }
        // Restarting leaves the singleton serving for the tests that follow.
        DLNAMediaRender.getInstance().start();
        awaitPort();
    }

    /** Posts a SOAP action to AVTransport's control URL; returns the response body (HTTP 200 asserted). */
    public static String soap(String action, String arguments) throws IOException {
        // Only the port changes between runs; the control path is fixed.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/AVTransport/control").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
        // UPnP control needs the quoted serviceType#action pair in this header to pick the action.
        connection.setRequestProperty("SOAPACTION", "\"" + AVT + "#" + action + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                    + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\"" + AVT + "\">"
                    + arguments + "</u:" + action + "></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode waits for the answer, so a SOAP fault, which UPnP returns as HTTP 500,
        // fails the test here.
        assertEquals(200, connection.getResponseCode());
        return read(connection.getInputStream());
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String escape(String xml) {
        // & is replaced first so the & in the entities added after it is not escaped a second
        // time.
        return xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static void awaitPort() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, before failing.
        for (int i = 0; i < 100 && port() <= 0; i++) Thread.sleep(50);
        assertTrue("renderer did not start", port() > 0);
    }

    /** The renderer's HTTP port, read from DLNAMediaRender's private MediaRenderer; -1 while stopped. */
    public static int port() {
        try {
            // A missing or renamed field surfaces as an AssertionError that fails the test.
            Field field = DLNAMediaRender.class.getDeclaredField("mediaRenderer");
            field.setAccessible(true);
            return ((MediaRenderer) field.get(DLNAMediaRender.getInstance())).getHTTPPort();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
