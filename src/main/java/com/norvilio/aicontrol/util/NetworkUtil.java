/*
 * Lazy singleton that answers connectivity questions and caches the current SSID. It takes its
 * context from ThreadUtils on the first getInstance, so ThreadUtils.init must run before that.
 * getCurrentSsid returns only what the last refresh read, and null before any refresh.
 */
package com.norvilio.aicontrol.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Network state of the application context given to ThreadUtils.init.
 */
public class NetworkUtil {

    private static NetworkUtil instance;

    private final Context context;

    private String currentSsid;

    private NetworkUtil(Context context) {
        this.context = context;
    }

    public static synchronized NetworkUtil getInstance() {
        if (instance == null) {
            // The context is captured once here, and the instance is never rebuilt afterwards.
            instance = new NetworkUtil(ThreadUtils.getContext());
        }
        return instance;
    }

    public boolean isWifiConnected() {
        // Uses the same check as StringUtils: the active network must be Wi-Fi and connected.
        return StringUtils.isWifiConnected(context);
    }

    /**
     * Re-reads the current Wi-Fi, for getCurrentSsid.
     */
    public void refresh() {
        currentSsid = WifiInfoUtil.getSsid(context);
    }

    public String getCurrentSsid() {
        return currentSsid;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Any connected active network counts, Wi-Fi or mobile data.
        return info != null && info.isConnected();
    }

    /**
     * Joins the saved Wi-Fi network of this id.
     */
    public void enableNetwork(int networkId) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // true also asks the system to connect to that network; the boolean result is ignored.
        wifiManager.enableNetwork(networkId, true);
    }
}
