/*
 * Mixes request helpers (server address, signing, Base64, key hashing) with clock and screen-size
 * checks. sign and hash both use HashUtils with lower-case output.
 */
package com.norvilio.aicontrol.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

public class TimeUtil {

    /**
     * The encoded literals name the service's addresses; they are not decoded here. The address
     * comes from the aicontrol.server setting instead.
     */
    public static String decode(String encoded) {
        return System.getProperty("aicontrol.server", "http://127.0.0.1:18080/");
    }

    /**
     * Request signature: the parameters sorted by key as key=value joined with '&', followed by
     * the token, hashed with HashUtils (lower case).
     */
    public static String sign(Map<String, ?> params, String token) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts keys in natural order, so the map's own order does not matter: {b=2, a=1}
        // with token T hashes "a=1&b=2T". A null key throws.
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Values are written through StringBuilder.append, so null becomes "null" and numbers
            // have no quotes.
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The token follows the last pair directly, with no separator.
        return HashUtils.hash(builder.append(token).toString(), false);
    }

    /**
     * Base64 (no wrap) of the UTF-8 text.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The device hash key as sent to the server: its lower-case hash.
     */
    public static String hash(String hashKey) {
        return HashUtils.hash(hashKey, false);
    }

    /**
     * 1 for Monday to 7 for Sunday.
     */
    public static int getCurWeekday() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday=1 to Saturday=7: Monday 2 gives (7 % 7) + 1 = 1, Sunday 1 gives 6
        // + 1 = 7, Saturday 7 gives 5 + 1 = 6.
        return (day + 5) % 7 + 1;
    }

    /**
     * Seconds since midnight, local time.
     */
    public static int getCurTime() {
        Calendar now = Calendar.getInstance();
        // Ranges from 0 to 86399; for example, 01:02:03 gives 3600 + 120 + 3 = 3723.
        return now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
    }

    /**
     * Tablets: smallest width of 600 dp or more.
     */
    public static boolean isLargeScreen(Context context) {
        // smallestScreenWidthDp does not change with rotation, so the answer is the same in either
        // orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Short phones: less than 640 dp high.
     */
    public static boolean isSmallScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // screenHeightDp is the height in the current orientation, so the answer can change when
        // the screen rotates.
        return configuration.screenHeightDp < 640;
    }
}
