/*
 * Decides whether the phone is on the device's access point before the check starts: start needs
 * Wi-Fi connected, refreshes the network info, then matches the current SSID against
 * DEVICE_CODE_PATTERN.
 */
package com.norvilio.aicontrol.bind.apguide;

import android.annotation.SuppressLint;
import android.content.Context;

import com.norvilio.aicontrol.util.NetworkUtil;
import com.norvilio.aicontrol.util.StringUtils;

import java.util.regex.Pattern;

public class ConnectGuidePresenterImpl implements ConnectGuidePresenter {

    /**
     * Matches SP5, two digits, E, an optional underscore and any hex digits, so SP512E_1a2B
     * matches and SP5123E fails with three digits.
     */
    private static Pattern DEVICE_CODE_PATTERN = Pattern.compile("^SP5([0-9]){2}E(_)?([a-fA-F0-9])*$");

    private ConnectGuideView view;

    ConnectGuidePresenterImpl(Context context, ConnectGuideView view) {
        this.view = view;
        view.onResult(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void start() {
        if (!NetworkUtil.getInstance().isWifiConnected()) {
            view.showOpenNetworkFirst();
            return;
        }

        NetworkUtil.getInstance().refresh();

        // the phone must be joined to the device's own access point
        String currentSsid = NetworkUtil.getInstance().getCurrentSsid();
        // Double quotes are removed first, so a quoted SSID such as "SP512E" still matches.
        if (StringUtils.isNotEmpty(currentSsid) && DEVICE_CODE_PATTERN.matcher(currentSsid.replace("\"", "")).matches()) {
            view.goToCheckDevice();
        } else {
            view.showConnectSp5xxeHint();
        }
    }
}
