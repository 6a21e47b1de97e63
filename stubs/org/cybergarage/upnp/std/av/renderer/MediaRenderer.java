// Stand-in for the CyberLink UPnP library (org.cybergarage), written for this project.
package org.cybergarage.upnp.std.av.renderer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.control.ActionListener;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A UPnP MediaRenderer:1 device. While started it serves, over HTTP on an ephemeral port on all
 * interfaces, /description.xml and for each service /{Service}/scpd.xml, /{Service}/control and
 * /{Service}/event; it answers SSDP M-SEARCH on UDP port 1900 and announces itself with NOTIFY.
 * Every SOAP control request is handed to the ActionListener as an Action.
 */
public class MediaRenderer {

    private static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    /** The SSDP group and port; the settings ssdp.address and ssdp.port point them elsewhere (tests: loopback). */
    private static final String SSDP_ADDRESS = System.getProperty("ssdp.address", "239.255.255.250");
    private static final int SSDP_PORT = Integer.getInteger("ssdp.port", 1900);
    private static final String SERVER = System.getProperty("os.name") + "/" + System.getProperty("os.version") + " UPnP/1.0 MediaRenderer/1.0";

    /** Per service: its name, then one "Action:inArg,...|outArg,..." entry per action. */
    private static final String[][] SERVICES = {
            {"AVTransport",
                    "SetAVTransportURI:InstanceID,CurrentURI,CurrentURIMetaData,CurrentCustom|",
                    "Play:InstanceID,Speed|",
                    "Pause:InstanceID|",
                    "Stop:InstanceID|",
                    "Seek:InstanceID,Unit,Target|",
                    "GetPositionInfo:InstanceID|Track,TrackDuration,TrackMetaData,TrackURI,RelTime,AbsTime,RelCount,AbsCount",
                    "GetTransportInfo:InstanceID|CurrentTransportState,CurrentTransportStatus,CurrentSpeed"},
            {"RenderingControl",
                    "GetVolume:InstanceID,Channel|CurrentVolume",
                    "SetVolume:InstanceID,Channel,DesiredVolume|"},
            {"ConnectionManager",
                    "GetProtocolInfo:|Source,Sink"},
    };

    private final String udn = "uuid:" + UUID.randomUUID();
    private volatile ActionListener actionListener;
    private HttpServer httpServer;
    private MulticastSocket ssdpSocket;
    private volatile int httpPort = -1;

    /** The flag is not used by this stand-in; the given listener always replaces the previous one. */
    public void setActionListener(ActionListener listener, boolean unused) {
        actionListener = listener;
    }

    /** Returns the HTTP port while started, -1 otherwise. */
    public int getHTTPPort() {
        return httpPort;
    }

    /** Starts HTTP and SSDP; does nothing if already started. Returns false if HTTP cannot start. */
    public synchronized boolean start() {
        if (httpServer != null) return true;
        try {
            httpServer = HttpServer.create(new InetSocketAddress(0), 0);
        } catch (IOException e) {
            log("HTTP server failed: " + e);
            return false;
        }
        httpServer.createContext("/", this::handleHttp);
        httpServer.start();
        httpPort = httpServer.getAddress().getPort();
        startSsdp();
        // In this stub the ssdp:alive NOTIFY goes out once per start and is never repeated, though
        // it advertises max-age=1800. The CyberLink library instead keeps re-announcing a started
        // device from a background advertiser thread before that lease runs out.
        sendNotify("ssdp:alive");
        return true;
    }

    public synchronized void stop() {
        if (httpServer == null) return;
        sendNotify("ssdp:byebye");
        if (ssdpSocket != null) ssdpSocket.close();
        ssdpSocket = null;
        httpServer.stop(0);
        httpServer = null;
        httpPort = -1;
    }

    // ---- SSDP ----

    private void startSsdp() {
        try {
            MulticastSocket socket = new MulticastSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(SSDP_PORT));
            socket.setTimeToLive(4);
            InetSocketAddress group = new InetSocketAddress(SSDP_ADDRESS, SSDP_PORT);
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!group.getAddress().isMulticastAddress()) break;
                try {
                    if (ni.isUp() && ni.supportsMulticast()) socket.joinGroup(group, ni);
                } catch (IOException e) {
                    log("joining SSDP group on " + ni.getName() + " failed: " + e);
                }
            }
            ssdpSocket = socket;
            Thread thread = new Thread(() -> receiveSsdp(socket), "SSDP");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            log("SSDP not available: " + e);
        }
    }

    private void receiveSsdp(MulticastSocket socket) {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String st = header(message, "ST");
                if (!message.startsWith("M-SEARCH") || st == null) continue;
                String location = descriptionUrl(localAddressFor(packet.getAddress()));
                for (String[] target : targets()) {
                    if (!st.equals("ssdp:all") && !st.equals(target[0])) continue;
                    String reply = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\n"
                            + "DATE: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)) + "\r\n"
                            + "EXT:\r\nLOCATION: " + location + "\r\nSERVER: " + SERVER + "\r\n"
                            + "ST: " + target[0] + "\r\nUSN: " + target[1] + "\r\n\r\n";
                    byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) log("SSDP: " + e);
            }
        }
    }

    private void sendNotify(String nts) {
        MulticastSocket socket = ssdpSocket;
        if (socket == null) return;
        String location = descriptionUrl(localAddress());
        for (String[] target : targets()) {
            String message = "NOTIFY * HTTP/1.1\r\nHOST: " + SSDP_ADDRESS + ":" + SSDP_PORT + "\r\n"
                    + ("ssdp:alive".equals(nts) ? "CACHE-CONTROL: max-age=1800\r\nLOCATION: " + location + "\r\nSERVER: " + SERVER + "\r\n" : "")
                    + "NT: " + target[0] + "\r\nNTS: " + nts + "\r\nUSN: " + target[1] + "\r\n\r\n";
            byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
            try {
                socket.send(new DatagramPacket(bytes, bytes.length, new InetSocketAddress(SSDP_ADDRESS, SSDP_PORT)));
            } catch (IOException e) {
                log("SSDP " + nts + " not sent: " + e);
                return;
            }
        }
    }

    /** Pairs of {NT/ST, USN} this device announces. */
    private List<String[]> targets() {
        List<String[]> targets = new ArrayList<>();
        targets.add(new String[]{"upnp:rootdevice", udn + "::upnp:rootdevice"});
        targets.add(new String[]{udn, udn});
        targets.add(new String[]{DEVICE_TYPE, udn + "::" + DEVICE_TYPE});
        for (String[] service : SERVICES) targets.add(new String[]{serviceType(service[0]), udn + "::" + serviceType(service[0])});
        return targets;
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return null;
    }

    /** The local address the given remote host reaches us on (connecting a UDP socket sends nothing). */
    private static InetAddress localAddressFor(InetAddress remote) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.connect(remote, SSDP_PORT);
            InetAddress address = socket.getLocalAddress();
            if (address != null && !address.isAnyLocalAddress()) return address;
        } catch (IOException | RuntimeException e) {
            log("no route to " + remote + ": " + e);
        }
        return localAddress();
    }

    /** The first non-loopback IPv4 address of an interface that is up, else loopback. */
    private static InetAddress localAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address;
                }
            }
        } catch (IOException e) {
            log("listing interfaces failed: " + e);
        }
        return InetAddress.getLoopbackAddress();
    }

    private String descriptionUrl(InetAddress host) {
        String h = host instanceof Inet6Address ? "[" + host.getHostAddress() + "]" : host.getHostAddress();
        return "http://" + h + ":" + httpPort + "/description.xml";
    }

    // ---- HTTP ----

    private void handleHttp(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String[] parts = path.split("/");
            String service = parts.length == 3 && findService(parts[1]) != null ? parts[1] : null;
            if (path.equals("/description.xml")) {
                reply(exchange, 200, deviceDescription());
            } else if (service != null && parts[2].equals("scpd.xml")) {
                reply(exchange, 200, scpd(findService(service)));
            } else if (service != null && parts[2].equals("control") && method.equals("POST")) {
                control(exchange, service);
            } else if (service != null && parts[2].equals("event") && method.equals("SUBSCRIBE")) {
                // In this stub a SUBSCRIBE only gets a SID (the one sent, else a new one) and a
                // 1800-second timeout: no subscriber is kept and no event NOTIFY is ever sent. The
                // CyberLink library keeps each subscriber of a service and sends it GENA event
                // messages.
                String sid = exchange.getRequestHeaders().getFirst("SID");
                exchange.getResponseHeaders().set("SID", sid != null ? sid : "uuid:" + UUID.randomUUID());
                exchange.getResponseHeaders().set("TIMEOUT", "Second-1800");
                reply(exchange, 200, "");
            } else if (service != null && parts[2].equals("event") && method.equals("UNSUBSCRIBE")) {
                reply(exchange, 200, "");
            } else {
                reply(exchange, 404, "");
            }
        } finally {
            exchange.close();
        }
    }

    private void control(HttpExchange exchange, String service) throws IOException {
        String name;
        Map<String, String> inputs = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node body = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS("*", "Body").item(0);
            Element call = firstElement(body.getFirstChild());
            name = call.getLocalName();
            for (Element arg = firstElement(call.getFirstChild()); arg != null; arg = firstElement(arg.getNextSibling())) {
                inputs.put(arg.getLocalName(), arg.getTextContent());
            }
        } catch (Exception e) {
            log("bad SOAP request: " + e);
            fault(exchange, 401, "Invalid Action");
            return;
        }
        String[][] arguments = findAction(service, name);
        if (arguments == null) {
            fault(exchange, 401, "Invalid Action");
            return;
        }
        Action action = new Action(name, inputs);
        ActionListener listener = actionListener;
        if (listener == null || !listener.actionControlReceived(action)) {
            fault(exchange, 501, "Action Failed");
            return;
        }
        StringBuilder out = new StringBuilder();
        for (String arg : arguments[1]) {
            String value = action.getArgumentValue(arg);
            out.append('<').append(arg).append('>').append(escape(value == null ? "" : value)).append("</").append(arg).append('>');
        }
        reply(exchange, 200, envelope("<u:" + name + "Response xmlns:u=\"" + serviceType(service) + "\">" + out + "</u:" + name + "Response>"));
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) node = node.getNextSibling();
        return (Element) node;
    }

    private static void fault(HttpExchange exchange, int code, String description) throws IOException {
        reply(exchange, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode>"
                + "<errorDescription>" + description + "</errorDescription></UPnPError></detail></s:Fault>"));
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("SERVER", SERVER);
        exchange.getResponseHeaders().set("EXT", "");
        if (bytes.length > 0) exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
        if (bytes.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    // ---- descriptions ----

    private String deviceDescription() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>\n"
                + "<deviceType>" + DEVICE_TYPE + "</deviceType>\n<friendlyName>Media Renderer</friendlyName>\n"
                + "<manufacturer>Media Renderer</manufacturer>\n<modelName>MediaRenderer</modelName>\n"
                + "<UDN>" + udn + "</UDN>\n<serviceList>\n");
        for (String[] service : SERVICES) {
            String s = service[0];
            xml.append("<service><serviceType>").append(serviceType(s)).append("</serviceType><serviceId>urn:upnp-org:serviceId:").append(s)
                    .append("</serviceId><SCPDURL>/").append(s).append("/scpd.xml</SCPDURL><controlURL>/").append(s)
                    .append("/control</controlURL><eventSubURL>/").append(s).append("/event</eventSubURL></service>\n");
        }
        return xml.append("</serviceList>\n</device>\n</root>\n").toString();
    }

    private static String scpd(String[] service) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<actionList>\n");
        Set<String> variables = new LinkedHashSet<>();
        for (int i = 1; i < service.length; i++) {
            String name = service[i].substring(0, service[i].indexOf(':'));
            String[][] arguments = findAction(service[0], name);
            xml.append("<action><name>").append(name).append("</name><argumentList>\n");
            for (int dir = 0; dir < 2; dir++) {
                for (String arg : arguments[dir]) {
                    variables.add("A_ARG_TYPE_" + arg);
                    xml.append("<argument><name>").append(arg).append("</name><direction>").append(dir == 0 ? "in" : "out")
                            .append("</direction><relatedStateVariable>A_ARG_TYPE_").append(arg).append("</relatedStateVariable></argument>\n");
                }
            }
            xml.append("</argumentList></action>\n");
        }
        xml.append("</actionList>\n<serviceStateTable>\n");
        for (String variable : variables) {
            xml.append("<stateVariable sendEvents=\"no\"><name>").append(variable).append("</name><dataType>string</dataType></stateVariable>\n");
        }
        return xml.append("</serviceStateTable>\n</scpd>\n").toString();
    }

    private static String serviceType(String service) {
        return "urn:schemas-upnp-org:service:" + service + ":1";
    }

    private static String[] findService(String name) {
        for (String[] service : SERVICES) if (service[0].equals(name)) return service;
        return null;
    }

    /** Returns {inputs, outputs} of the action, or null if the service has no such action. */
    private static String[][] findAction(String service, String action) {
        for (String entry : findService(service)) {
            int colon = entry.indexOf(':');
            if (colon < 0 || !entry.substring(0, colon).equals(action)) continue;
            String[] io = entry.substring(colon + 1).split("\\|", -1);
            return new String[][]{io[0].isEmpty() ? new String[0] : io[0].split(","), io[1].isEmpty() ? new String[0] : io[1].split(",")};
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void log(String message) {
        System.err.println("MediaRenderer: " + message);
    }
}
