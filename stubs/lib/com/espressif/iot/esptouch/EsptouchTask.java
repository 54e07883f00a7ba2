// Stand-in for EspTouch's EsptouchTask, a plain
// smart-config exchange over UDP with the stand-in device. It never sends to a broadcast address:
// every packet goes to the host in system property aicontrol.device.host (default 127.0.0.1),
// whatever setPackageBroadcast(boolean) asks.
//
// executeForResults(n) sends, once a second, one UDP packet to <aicontrol.device.host>:7001:
//   byte   ssid length S (0..255)
//   S      ssid bytes
//   byte   password length P (0..255)
//   P      password bytes
//   6      BSSID bytes
// and listens on local UDP port 18266 for the device's 11-byte reply:
//   byte 0      S + P (as received by the device, low 8 bits)
//   bytes 1-6   the device's MAC address
//   bytes 7-10  the device's IPv4 address
// It returns one result: success with that address on a matching reply, cancelled after interrupt(),
// failure after 60 s.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {

    private static final int DEVICE_PORT = 7001;
    private static final int REPLY_PORT = 18266;
    private static final long TIMEOUT_MS = 60_000;

    private final byte[] ssid;
    private final byte[] bssid;
    private final byte[] password;
    private volatile boolean interrupted;
    private volatile DatagramSocket socket;

    public EsptouchTask(byte[] ssid, byte[] bssid, byte[] password, Context context) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
    }

    @Override
    public void interrupt() {
        interrupted = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    @Override
    public void setPackageBroadcast(boolean broadcast) {
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectResultCount) {
        InetAddress device = null;
        try (DatagramSocket s = new DatagramSocket(null)) {
            socket = s;
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(REPLY_PORT));
            s.setSoTimeout(1000);
            byte[] request = request();
            InetAddress host = InetAddress.getByName(System.getProperty("aicontrol.device.host", "127.0.0.1"));
            long deadline = System.currentTimeMillis() + TIMEOUT_MS;
            byte[] reply = new byte[11];
            while (!interrupted && device == null && System.currentTimeMillis() < deadline) {
                s.send(new DatagramPacket(request, request.length, host, DEVICE_PORT));
                DatagramPacket packet = new DatagramPacket(reply, reply.length);
                try {
                    s.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (packet.getLength() == 11 && (reply[0] & 0xFF) == ((ssid.length + password.length) & 0xFF)) {
                    device = InetAddress.getByAddress(Arrays.copyOfRange(reply, 7, 11));
                }
            }
        } catch (IOException e) {
            // interrupt() closes the socket under a waiting receive; other failures end in a failed result.
        } finally {
            socket = null;
        }
        return Collections.singletonList(new Result(interrupted, device));
    }

    private byte[] request() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ssid.length);
        out.write(ssid, 0, ssid.length);
        out.write(password.length);
        out.write(password, 0, password.length);
        out.write(bssid, 0, 6);
        return out.toByteArray();
    }

    private static class Result implements IEsptouchResult {
        private final boolean cancelled;
        private final InetAddress address;

        Result(boolean cancelled, InetAddress address) {
            this.cancelled = cancelled;
            this.address = address;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public boolean isSuc() {
            return address != null;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }
    }
}
