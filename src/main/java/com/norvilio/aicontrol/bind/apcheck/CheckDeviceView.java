/*
 * Callbacks the device-check presenter makes on its screen; the four outcome methods are called on
 * the main thread, and onResult from Callback receives the presenter at construction.
 */
package com.norvilio.aicontrol.bind.apcheck;

import com.norvilio.aicontrol.base.Callback;
import com.norvilio.aicontrol.entity.SimpleDeviceEntity;

public interface CheckDeviceView extends Callback<CheckDevicePresenter> {
    void showSelectNetworkFirst();
    void showConnectFailed();

    void onDeviceChecked(SimpleDeviceEntity simpleDeviceEntity);

    void showPasswordSendFailed();
}
