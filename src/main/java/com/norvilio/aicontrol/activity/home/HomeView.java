/*
 * Callbacks the presenter uses to drive the home screen: loading spinner, loaded or failed result,
 * and a rejected session.
 */
package com.norvilio.aicontrol.activity.home;

import com.norvilio.aicontrol.base.Callback;
import com.norvilio.aicontrol.entity.UserInfoEntity;

public interface HomeView extends Callback<HomePresenter> {
    void showUserInfo(final UserInfoEntity userInfo, final String message);

    void showLoading();

    void onUnauthorized();
}
