/*
 * Builds the two kinds of payload the app sends to devices: JSON messages for the cloud path and
 * length-prefixed binary frames for the LAN path. It also makes the random key, checksum and bind
 * token used by the device check and network setup. buildCommand and buildTcpPayload both go
 * through buildFrame, so every frame has the same header, code, fields and footer. The hex and
 * string helpers turn bytes back into text.
 */
package com.norvilio.aicontrol.util;

import com.google.gson.Gson;

import com.norvilio.aicontrol.model.CommandCode;
import com.norvilio.aicontrol.model.MqCommand;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Builds what the app sends to a device.
 * <p>
 * Cloud commands are the JSON text {"name": topic of the MqCommand, "value": the value as JSON}.
 * <p>
 * LAN frames (device port 8586) are CMD_HEADER, a command code, one or more fields written as a
 * length byte followed by that many bytes, then CMD_FOOTER: {@code 69 code len data.. [len data..] 96}.
 * The device answers CMD_USER_ID and CMD_AP_NETWORK_CONFIG with a frame of the same shape that
 * echoes the code and carries two fields, the device info (category first) and the device id:
 * {@code 69 code 01 category len id.. 96}. It answers CMD_CHECK_DEVICE with 8 bytes: "5XXE", the
 * category, two reserved bytes and the checksum of the key it received.
 */
public class CommandPayloadEncoder {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * LinkedHashMap keeps "name" before "value" in the output, and Gson writes value as the JSON
     * of its type, e.g. true gives {"name":topic,"value":true}.
     */
    public static String encode(MqCommand command, Object value) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("name", command.getTopic());
        message.put("value", value);
        return new Gson().toJson(message);
    }

    /**
     * One frame with a single field, e.g. {0x01} with CMD_BIND_STATUS gives 69 18 01 01 96. The
     * device check sends its key this way.
     */
    public static byte[] buildCommand(byte[] data, byte code) {
        // Wraps data as the only field, so data must be at most 255 bytes.
        return buildFrame(code, data);
    }

    /**
     * Fields in order: SSID, Wi-Fi password, user id (4 bytes, big-endian) and bind token.
     */
    public static byte[] buildTcpPayload(String ssid, String password, int userId, String token) {
        // Produces 69, code, len(ssid) ssid, len(password) password, 04 and four id bytes,
        // len(token) token, 96. A token from generateSessionId gets the length byte 0x20.
        return buildFrame(CommandCode.CMD_AP_NETWORK_CONFIG.getCode(),
                ssid.getBytes(StandardCharsets.UTF_8),
                password.getBytes(StandardCharsets.UTF_8),
                intToBytes(userId),
                token.getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] buildFrame(byte code, byte[]... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(CommandCode.CMD_HEADER.getCode());
        out.write(code);
        for (byte[] field : fields) {
            // Each field must be at most 255 bytes, because write(int) stores only the low 8 bits
            // of the length.
            out.write(field.length);
            out.write(field, 0, field.length);
        }
        out.write(CommandCode.CMD_FOOTER.getCode());
        return out.toByteArray();
    }

    /**
     * A fresh random 4-byte key for each device check.
     */
    public static byte[] generateKey() {
        byte[] key = new byte[4];
        RANDOM.nextBytes(key);
        return key;
    }

    /**
     * The low 8 bits of the sum of the unsigned key bytes.
     */
    public static byte computeChecksum(byte[] key) {
        int sum = 0;
        for (byte b : key) {
            // & 0xff counts each byte as 0..255. For example, key {0xFF,0x01,0x10,0x20} sums to
            // 304, and the cast keeps 304 − 256 = 48 (0x30).
            sum += b & 0xff;
        }
        return (byte) sum;
    }

    /**
     * The bind token handed to the device: 32 hex characters.
     */
    public static String generateSessionId() {
        // UUID text is 36 lower-case characters with four hyphens. Removing the hyphens leaves 32
        // hex digits, all ASCII, so buildTcpPayload's US_ASCII encoding gives one byte each.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static byte[] intToBytes(int value) {
        // Big-endian: 0x01020304 gives {01,02,03,04}. Each shift and cast keeps one 8-bit slice,
        // so negative ids come out as two's-complement bytes, e.g. -1 gives ff ff ff ff.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * Space-separated hex bytes for the log, e.g. "69 02 04"; null gives "null".
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // A space goes before every byte except the first, so there is no leading or trailing
            // blank, and an empty array gives an empty string.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // & 0xff passes the byte as its unsigned value, so (byte) 0x96 prints as 96.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String bytesToString(byte[] bytes) {
        // Decodes as UTF-8, the charset the text fields are written in; malformed sequences become
        // replacement characters.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
