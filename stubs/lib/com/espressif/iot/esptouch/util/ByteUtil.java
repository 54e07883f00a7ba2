// Stand-in for EspTouch's ByteUtil: getBytesByString(String) gives the string's UTF-8 bytes (null for null).
package com.espressif.iot.esptouch.util;

import java.nio.charset.StandardCharsets;

public class ByteUtil {

    public static byte[] getBytesByString(String string) {
        return string == null ? null : string.getBytes(StandardCharsets.UTF_8);
    }
}
