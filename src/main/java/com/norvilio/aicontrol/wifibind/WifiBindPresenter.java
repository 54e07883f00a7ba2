package com.norvilio.aicontrol.wifibind;

import com.norvilio.aicontrol.base.Startable;

/**
 * Presenter for the Wi-Fi step of binding; start() loads the current network into the view.
 */
public interface WifiBindPresenter extends Startable {

    /**
     * 判断wifi名称是否为空或符合下面的正则表达式:
     * ^SP5([0-9]){2}E([_a-fA-F0-9])*$
     * @param ssid wifi名称
     * @return true: 为空或符合 false: 不符合
     */
    boolean isEmptyOrDeviceSsid(String ssid);

    /**
     * 保存wifi信息
     * @param ssid wifi名称
     * @param password wifi密码
     */
    void saveWifiConfig(String ssid, String password);

}
