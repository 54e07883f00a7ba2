// Stand-in for EspTouch's EspNetUtil: parseBssid2bytes("aa:bb:cc:dd:ee:ff") gives the 6 bytes, or null for no BSSID.
package com.espressif.iot.esptouch.util;

public class EspNetUtil {

    public static byte[] parseBssid2bytes(String bssid) {
        if (bssid == null) {
            return null;
        }
        String[] parts = bssid.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
