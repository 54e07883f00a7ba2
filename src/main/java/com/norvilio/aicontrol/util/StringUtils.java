/*
 * Mixed helpers for input validation, locale, network, manifest data, screen size and URLs. The
 * validators return false for null instead of throwing. NetworkUtil.isWifiConnected delegates to
 * the Wi-Fi check here.
 */
package com.norvilio.aicontrol.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.TimeZone;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Digits only, with no '+' or spaces: "0123456789" matches, "+44 7000" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^\\d{5,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * One or more ASCII digits with no sign or point, so "-1" and "1.5" fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    public static boolean isNotEmpty(CharSequence text) {
        // Unlike isValid, a string of only blanks counts as not empty.
        return text != null && text.length() > 0;
    }

    /**
     * Not null and not only blanks.
     */
    public static boolean isValid(String text) {
        // trim removes every character up to U+0020, so tabs and newlines also count as blanks.
        return text != null && text.trim().length() > 0;
    }

    /**
     * A phone number without country code: 5 to 15 digits.
     */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isChineseLocale(Context context) {
        // Compares only the language of the primary locale, so zh-CN and zh-TW both match.
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * True when the active network is a connected Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connected network that is not Wi-Fi, such as mobile data, gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * A meta-data value of the application's manifest as text, or null when it is missing.
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(name)) {
                return null;
            }
            // String.valueOf turns non-text values into text, e.g. integer meta-data 5 gives "5".
            return String.valueOf(info.metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getTimeZone() {
        // An ID such as "Europe/Paris", taken from the device's current default time zone.
        return TimeZone.getDefault().getID();
    }

    /**
     * The screen size in pixels, as "width x height", e.g. "1080x1920".
     */
    public static String getScreenInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int getSpecSize(int measureSpec) {
        // Removes the mode bits from a measure spec and leaves the size.
        return View.MeasureSpec.getSize(measureSpec);
    }

    /**
     * Opens the url in the browser; the context may be the application's.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed when the context is not an activity. If no app can handle the url,
        // startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
