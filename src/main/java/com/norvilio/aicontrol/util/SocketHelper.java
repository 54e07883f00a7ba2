/*
 * Keeps one TCP connection in static fields and reuses it while host and port stay the same. A
 * request for another endpoint closes the old socket and opens a new one. All public methods are
 * synchronized on the class, so one call never runs alongside another. Callers that pair a send
 * with a receive must still keep them in order themselves.
 */
package com.norvilio.aicontrol.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * One shared TCP socket to the device. It connects on first use, stays open between exchanges
 * and is closed by close(). When the aicontrol.device.host setting is given, the device is
 * reached there instead of at the host the caller names.
 */
public class SocketHelper {

    /**
     * Milliseconds, used for connecting and for each read, so receive throws
     * SocketTimeoutException after 5 seconds of silence.
     */
    private static final int TIMEOUT = 5000;

    private static Socket socket;
    private static String socketHost;
    private static int socketPort;

    public static synchronized void send(String host, int port, byte[] data) throws IOException {
        OutputStream out = connect(host, port).getOutputStream();
        out.write(data);
        out.flush();
    }

    /**
     * One reply of the device, or null when it closed the connection.
     */
    public static synchronized byte[] receive(String host, int port) throws IOException {
        InputStream in = connect(host, port).getInputStream();
        byte[] buffer = new byte[1024];
        // A single read, so a reply longer than 1024 bytes, or one split across packets, may
        // arrive in pieces over several calls.
        int length = in.read(buffer);
        // -1 at end of stream becomes null; read never returns 0 for this non-empty buffer.
        return length > 0 ? Arrays.copyOf(buffer, length) : null;
    }

    public static synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared even if close failed, so the next connect always opens a new socket.
            socket = null;
        }
    }

    private static Socket connect(String host, int port) throws IOException {
        String target = System.getProperty("aicontrol.device.host", host);
        // Compares against the resolved target, not the caller's host, so while the override is
        // set every host shares one cached socket.
        if (socket != null && !socket.isClosed() && target.equals(socketHost) && port == socketPort) {
            return socket;
        }
        // Drops any old socket first. If the new connect throws, socket stays null and the next
        // call tries again.
        close();
        Socket newSocket = new Socket();
        newSocket.connect(new InetSocketAddress(target, port), TIMEOUT);
        newSocket.setSoTimeout(TIMEOUT);
        socket = newSocket;
        socketHost = target;
        socketPort = port;
        return socket;
    }
}
