/*
 * Callbacks the device presenter drives: page results, removal and power outcomes, an expired
 * session, and the three loading indicators for removal, power and paging.
 */
package com.norvilio.aicontrol.device;

import com.norvilio.aicontrol.base.Callback;
import com.norvilio.aicontrol.entity.DeviceProfileEntity;
import com.norvilio.aicontrol.entity.PageDataEntity;

public interface DeviceView extends Callback<DevicePresenter> {
    void onDevicesLoaded(PageDataEntity<DeviceProfileEntity> data, String message);
    void onRemoveResult(int code, String message, DeviceProfileEntity deviceEntity);
    void onPowerResult(int code, String message);
    void onSessionExpired();
    void showProgress();
    void showPowerProgress();
    void showLoadingFooter();
}
