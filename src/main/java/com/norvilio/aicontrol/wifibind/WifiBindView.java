package com.norvilio.aicontrol.wifibind;

import com.norvilio.aicontrol.base.Callback;

/**
 * Receives the connected network's name, any stored password, and whether it is on 5 GHz.
 */
public interface WifiBindView extends Callback<WifiBindPresenter> {

    /**
     * 更新当前连接的wifi信息
     * @param ssid wifi名称
     * @param password wifi密码
     * @param is5GNetwork 是否是5G网络
     */
    void showWifiInfo(String ssid, String password, boolean is5GNetwork);
}
