package com.norvilio.aicontrol.bind.check;

import com.norvilio.aicontrol.base.Callback;

/**
 * 检查配网操作
 */
public interface BindCheckView extends Callback<BindCheckPresenter> {

    /**
     * Shows unsupported category error
     */
    void showUnsupportedCategory();

    /**
     * Called when the device has been bound
     */
    void onBindSuccess();

    /**
     * to the login pages
     */
    void navigateHome();

    /**
     * Shows invalid device code error
     */
    void showIllegalDeviceCode();

    /**
     * Shows device binding error
     */
    void showBindFailed();
}
