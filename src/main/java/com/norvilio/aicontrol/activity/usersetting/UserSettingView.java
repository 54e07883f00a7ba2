/*
 * Callbacks the settings presenter uses to report the start and result of a rename request.
 */
package com.norvilio.aicontrol.activity.usersetting;

import com.norvilio.aicontrol.base.Callback;

public interface UserSettingView extends Callback<UserSettingPresenter> {

    void onChangeNameResult(int respCode, String respMsg);

    void onChangeNameStart();
}
