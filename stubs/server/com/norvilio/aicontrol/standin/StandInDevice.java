// Stand-in for a light controller on the LAN or on its own hotspot: answers the app's TCP frames on
// port 8586 by the rules util.CommandPayloadEncoder describes, answers the smart-config UDP packet
// on port 7001, and reports the bind token it gets to the cloud (the stand-in server) as a real
// device would.
package com.norvilio.aicontrol.standin;

import com.norvilio.aicontrol.model.CommandCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start with {@code new StandInDevice(category).start(8586, 7001)} (0 for a free port) and end with
 * {@link #close()}, which also ends its threads.
 */
public class StandInDevice {

    private final int category;
    private final byte[] mac = new byte[6];
    private final String deviceId;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private ServerSocket tcp;
    private DatagramSocket udp;
    private volatile String ssid;
    private volatile String password;
    private volatile long userId = -1;
    private volatile int bindStatus = -1;

    public StandInDevice(int category) {
        this.category = category;
        // A fresh random MAC, and so a fresh device id, is made for each instance, where a real
        // controller keeps its own.
        new SecureRandom().nextBytes(mac);
        StringBuilder id = new StringBuilder();
        for (byte b : mac) {
            id.append(String.format("%02X", b & 0xff));
        }
        deviceId = id.toString();
    }

    public void start(int tcpPort, int udpPort) throws IOException {
        // Both sockets bind to loopback only, so unlike a controller on the LAN this one answers
        // only clients on the same machine.
        InetAddress loopback = InetAddress.getLoopbackAddress();
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(loopback, tcpPort));
        udp = new DatagramSocket(new InetSocketAddress(loopback, udpPort));
        daemon(this::acceptLoop, "stand-in-device-tcp");
        daemon(this::smartConfigLoop, "stand-in-device-udp");
    }

    public void close() {
        try {
            if (tcp != null) {
                tcp.close();
            }
            for (Socket socket : connections) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        if (udp != null) {
            udp.close();
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** The home Wi-Fi handed over on the hotspot, or null. */
    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    /** The user id last received, or -1. */
    public long getUserId() {
        return userId;
    }

    /** The bind status last received (1 bound, 0 not), or -1. */
    public int getBindStatus() {
        return bindStatus;
    }

    private static void daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Ends when the server socket is closed. */
    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                connections.add(socket);
                daemon(() -> serve(socket), "stand-in-device-conn");
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Answers each whole frame on one connection with one write. Ends at end of stream, after 30 s
     * without data, or when closed.
     */
    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            s.setSoTimeout(30000);
            byte[] buffer = new byte[1024];
            int length = 0;
            int read;
            while ((read = in.read(buffer, length, buffer.length - length)) > 0) {
                length += read;
                List<byte[]> fields = parseFrame(buffer, length);
                if (fields != null) {
                    answer(buffer[1], fields, out);
                    length = 0;
                } else if (buffer[0] != CommandCode.CMD_HEADER.getCode() || length == buffer.length) {
                    length = 0;
                }
            }
        } catch (IOException ignored) {
        } finally {
            connections.remove(socket);
        }
    }

    private void answer(byte code, List<byte[]> fields, OutputStream out) throws IOException {
        if (code == CommandCode.CMD_CHECK_DEVICE.getCode() && fields.size() == 1) {
            out.write(reply(code, checkReply(fields.get(0))));
        } else if (code == CommandCode.CMD_AP_NETWORK_CONFIG.getCode() && fields.size() == 4) {
            // The home Wi-Fi is only stored for getSsid and getPassword; no network is joined with
            // it, and the device stays on loopback.
            ssid = new String(fields.get(0), StandardCharsets.UTF_8);
            password = new String(fields.get(1), StandardCharsets.UTF_8);
            userId = ByteBuffer.wrap(fields.get(2)).getInt();
            out.write(reply(code, deviceInfoReply(code)));
            report(new String(fields.get(3), StandardCharsets.US_ASCII));
        } else if (code == CommandCode.CMD_USER_ID.getCode() && fields.size() == 1 && fields.get(0).length == 4) {
            userId = ByteBuffer.wrap(fields.get(0)).getInt();
            out.write(reply(code, deviceInfoReply(code)));
        } else if (code == CommandCode.CMD_BIND_STATUS.getCode() && fields.size() == 1 && fields.get(0).length == 1) {
            bindStatus = fields.get(0)[0];
        }
    }

    /** What the device writes in answer to a frame with this code; a test's device may change it. */
    protected byte[] reply(byte code, byte[] reply) {
        return reply;
    }

    /**
     * The fields of a complete frame (index 0 is the first field; the code is frame[1]), or null
     * when the bytes are not one whole frame: wrong header or footer, or lengths that do not land
     * on the footer (also the case while a frame is still arriving).
     */
    private static List<byte[]> parseFrame(byte[] frame, int length) {
        if (length < 3 || frame[0] != CommandCode.CMD_HEADER.getCode()) {
            return null;
        }
        List<byte[]> fields = new ArrayList<>();
        int i = 2;
        while (i < length - 1) {
            int size = frame[i] & 0xff;
            if (i + 1 + size > length - 1) {
                return null;
            }
            byte[] field = new byte[size];
            System.arraycopy(frame, i + 1, field, 0, size);
            fields.add(field);
            i += 1 + size;
        }
        return i == length - 1 && frame[i] == CommandCode.CMD_FOOTER.getCode() ? fields : null;
    }

    /** The answer to a check request: "5XXE", the category, two reserved bytes, the key's checksum. */
    private byte[] checkReply(byte[] key) {
        int sum = 0;
        for (byte b : key) {
            sum += b & 0xff;
        }
        return new byte[]{0x35, 0x58, 0x58, 0x45, (byte) category, 0, 0, (byte) sum};
    }

    /** The answer to CMD_USER_ID or CMD_AP_NETWORK_CONFIG: 69 code 01 category len id.. 96. */
    private byte[] deviceInfoReply(byte code) {
        byte[] id = deviceId.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(CommandCode.CMD_HEADER.getCode());
        frame.write(code);
        frame.write(1);
        frame.write(category);
        frame.write(id.length);
        frame.write(id, 0, id.length);
        frame.write(CommandCode.CMD_FOOTER.getCode());
        return frame.toByteArray();
    }

    /** Tells the cloud (aicontrol.server) that this device got the bind token for the user. */
    private void report(String bindToken) {
        String base = System.getProperty("aicontrol.server");
        if (base == null) {
            System.out.println("[stand-in device] aicontrol.server not set, bind token not reported");
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "device/report").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            String form = "bindToken=" + URLEncoder.encode(bindToken, StandardCharsets.UTF_8)
                    + "&categoryId=" + category + "&deviceCode=" + deviceId + "&userId=" + userId;
            try (OutputStream body = connection.getOutputStream()) {
                body.write(form.getBytes(StandardCharsets.UTF_8));
            }
            connection.getInputStream().readAllBytes();
            connection.disconnect();
        } catch (IOException e) {
            System.out.println("[stand-in device] bind token not reported: " + e);
        }
    }

    /**
     * Answers each smart-config packet (format in the app-side stand-in
     * com.espressif.iot.esptouch.EsptouchTask: SSID length, SSID, password length, password, 6-byte BSSID) with 11 bytes: len(SSID) + len(password), the
     * MAC and its IPv4 address, sent to port 18266 of the sender. Ends when the socket is closed.
     */
    private void smartConfigLoop() {
        byte[] buffer = new byte[1024];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                int credentialLength = smartConfigCredentialLength(packet);
                if (credentialLength < 0) {
                    continue;
                }
                ByteBuffer reply = ByteBuffer.allocate(11);
                // The address sent is the loopback one the socket is bound to, not a LAN address
                // such as a real controller would report.
                reply.put((byte) credentialLength).put(mac).put(udp.getLocalAddress().getAddress());
                udp.send(new DatagramPacket(reply.array(), 11, packet.getAddress(), 18266));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** len(SSID) + len(password) from a smart-config packet, or -1 when it is not one. */
    private static int smartConfigCredentialLength(DatagramPacket packet) {
        byte[] data = packet.getData();
        int length = packet.getLength();
        if (length < 8) {
            return -1;
        }
        int ssidLength = data[0] & 0xff;
        if (ssidLength + 8 > length) {
            return -1;
        }
        int passwordLength = data[ssidLength + 1] & 0xff;
        return ssidLength + passwordLength + 8 == length ? ssidLength + passwordLength : -1;
    }
}
