package com.norvilio.aicontrol.activity.devsetting;

import com.norvilio.aicontrol.base.Callback;
import com.norvilio.aicontrol.entity.FwVersionEntity;

public interface DevSettingView extends Callback<DevSettingPresenter> {
    void onRenameResult(int code, String response);

    void showLoading();

    void showCommandLoading();

    void onRemoveResult(int code, String response);

    /**
     * succeed is true only for HTTP 200. body is null on failure, and desc carries the server's message.
     */
    void onFirmwareCheckResult(boolean succeed, FwVersionEntity body, String desc);
}
