/*
 * Splash screen as its presenter sees it: presenter delivery plus loading toggles.
 */
package com.norvilio.aicontrol.activity.splash;

import com.norvilio.aicontrol.base.Callback;

public interface SplashView extends Callback<SplashPresenter> {

    void showLoading();

    void hideLoading();
}
