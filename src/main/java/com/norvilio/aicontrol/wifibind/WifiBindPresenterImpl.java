/*
 * Backs the Wi-Fi step with platform lookups and storage. start() reads the current SSID, its 5
 * GHz flag and any password saved for that SSID, and passes them to the view. saveWifiConfig
 * writes the SSID and network id to WifiConfig and stores the password under the SSID in the
 * "sp_pw" store.
 */
package com.norvilio.aicontrol.wifibind;

import android.content.Context;

import com.norvilio.aicontrol.session.WifiConfig;
import com.norvilio.aicontrol.util.SpHelper;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.WifiInfoUtil;

import java.util.regex.Pattern;

public class WifiBindPresenterImpl implements WifiBindPresenter {

    private Context context;
    private WifiBindView view;
    private static Pattern deviceSsidPattern = Pattern.compile("^SP5([0-9]){2}E([_a-fA-F0-9])*$");

    WifiBindPresenterImpl(Context context, WifiBindView view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public boolean isEmptyOrDeviceSsid(String ssid) {
        // Quotes are stripped first, since Android reports SSIDs wrapped in them. A name such as
        // "SP501E_a1" then matches, and an empty name also counts as a match.
        if (StringUtils.isNotEmpty(ssid)) {
            return deviceSsidPattern.matcher(ssid.replace("\"", "")).matches();
        } else {
            return true;
        }
    }

    @Override
    public void saveWifiConfig(String ssid, String password) {
        WifiConfig.getInstance().setSsid(ssid);
        WifiConfig.getInstance().setNetworkId(WifiInfoUtil.getNetworkId(context));
        SpHelper.getInstance().putString(context, "sp_pw", ssid, password);
    }

    @Override
    public void start() {
        String ssid = WifiInfoUtil.getSsid(context);
        boolean is5G = WifiInfoUtil.is5GHz(context);
        String password = SpHelper.getInstance().getString(context, "sp_pw", ssid, "");
        view.showWifiInfo(ssid, password, is5G);
    }
}
