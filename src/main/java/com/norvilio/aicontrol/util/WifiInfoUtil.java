/*
 * Reads the current connection info from WifiManager and extracts single fields, returning null or
 * -1 when no info is available.
 */
package com.norvilio.aicontrol.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * What the phone's current Wi-Fi connection reports.
 */
public class WifiInfoUtil {

    private static WifiInfo info(Context context) {
        // Goes through the application context, so the service never holds an activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    /**
     * The SSID without quotes; "<unknown ssid>" when the system hides it, null without Wi-Fi.
     */
    public static String getSsid(Context context) {
        WifiInfo info = info(context);
        // Removes every double quote, not only the outer pair, so "\"Home\"" gives Home.
        return info == null || info.getSSID() == null ? null : info.getSSID().replace("\"", "");
    }

    /**
     * The access point's MAC, as aa:bb:cc:dd:ee:ff.
     */
    public static String getBssid(Context context) {
        WifiInfo info = info(context);
        return info == null ? null : info.getBSSID();
    }

    /**
     * The saved network id of the current Wi-Fi, -1 when none: its caller keeps it in WifiConfig,
     * and BindCheckPresenterImpl rejoins that network after the hotspot.
     */
    public static int getNetworkId(Context context) {
        WifiInfo info = info(context);
        return info == null ? -1 : info.getNetworkId();
    }

    public static boolean is5GHz(Context context) {
        WifiInfo info = info(context);
        // Frequency is in MHz, and the exclusive bounds 4900 to 5900 take in the 5 GHz band; 2.4
        // GHz channels, around 2412 to 2484, give false.
        return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
    }
}
