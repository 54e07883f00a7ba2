/*
 * Callbacks through which the upgrade presenter drives the page: loading, command result,
 * progress, success and failure.
 */
package com.norvilio.aicontrol.activity.update;

import com.norvilio.aicontrol.base.Callback;

public interface FwUpdateView extends Callback<FwUpdatePresenter> {

    void onProgress(int progress);

    void onFetchingInfo();


    void onCommandResult(int respCode, String responseStr);

    void onUpdateError();

    void onUpdateSuccess();
}
