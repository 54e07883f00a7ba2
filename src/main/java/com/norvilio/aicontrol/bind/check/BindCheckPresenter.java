package com.norvilio.aicontrol.bind.check;

import android.content.Intent;

import com.norvilio.aicontrol.base.Startable;

/**
 * 配网操作接口
 */
public interface BindCheckPresenter extends Startable {
    /**
     * This method only sets basic parameters,
     * the process just start in the start method
     *
     * @param categoryId category
     * @param deviceCode device code
     */
    void setDevice(int categoryId, String deviceCode);

    /**
     * Stops the checking or binding task
     */
    void stopChecking();

    /**
     * Notifies that the network state may have changed
     *
     * @param intent Intent
     */
    void onNetworkChanged(Intent intent);
}
