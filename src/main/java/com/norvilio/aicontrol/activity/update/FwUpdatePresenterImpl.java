/*
 * Sends the upgrade command to the server and turns MQTT progress messages into view callbacks.
 * sendCommand hands the view's onFetchingInfo and onCommandResult to ApiClient. handleMessage
 * parses each JSON message into an OtaInfoEntity and keeps it only when its user id and device
 * hash key match the current session. It then maps the message's state and progress to a progress,
 * success or failure call, and every view call is posted to the UI thread.
 */
package com.norvilio.aicontrol.activity.update;

import android.content.Context;

import com.google.gson.Gson;

import com.norvilio.aicontrol.entity.OtaInfoEntity;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;

import java.util.Random;

public class FwUpdatePresenterImpl implements FwUpdatePresenter {
    private Context context;
    private FwUpdateView view;

    FwUpdatePresenterImpl(Context context, FwUpdateView view) {
        this.context = context;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public String getProgressTopic() {
        // The topic is scoped to the signed-in user and the current device; for example, user 7
        // with hash key abc gives sp/notice/ota/progress/7/abc.
        return "sp/notice/ota/progress/"
            + UserSession.getId()
            + "/"
            + DeviceState.getHashKey();
    }

    @Override
    public void sendCommand(String command) {
        ApiClient.sendMessage(context, "user/device/control", command, view::onFetchingInfo, view::onCommandResult);
    }

    @Override
    public void handleMessage(String msg) {
        if (StringUtils.isNotEmpty(msg)) {
            Gson gson = new Gson();
            // 解析MQTT服务器返回信息
            OtaInfoEntity otaInfo = gson.fromJson(msg, OtaInfoEntity.class);
            // 用户ID和设备识别码
            Long userId = otaInfo.getUserId();
            String hashKey = otaInfo.getDevHashKey();

            // 只处理当前用户和当前设备的消息
            if (userId != null && userId == UserSession.getId() && DeviceState.getHashKey().equals(hashKey)) {
                Integer state = otaInfo.getState();
                if (1 == state) {
                    Integer progress = otaInfo.getProgress();
                    if (progress >= 0 && progress < 100) {
                        Random rand = new Random();
                        rand.nextInt(10);
                        // Keeps the tens digit and replaces the units with 0–9, so 47 becomes a
                        // value from 40 to 49. onProgress ignores any value not above the one
                        // already shown.
                        int progressVal = progress / 10 * 10 + rand.nextInt(10);
                        ThreadUtils.runOnUiThread(()-> {
                                    reportProgress(progressVal);
                                }
                        );
                        return;
                    } else {
                        // At 100 or more, success is reported only for an SP501E device whose
                        // firmware version number is below 20. Any other device returns here with
                        // no callback.
                        if (progress >= 100) {
                            int category = DeviceState.getCategory();
                            int currVer = DeviceState.getFwVersionNumber();
                            if (com.norvilio.aicontrol.model.DeviceCategory.SP501E.getCode() == category && currVer < 20) {
                                ThreadUtils.runOnUiThread(()-> {
                                            completeUpdate();
                                        }
                                );
                            }
                            return;
                        }
                    }
                } else if (state == 0) {
                    Integer progress = otaInfo.getProgress();
                    if (0 == progress) {
                        Integer newVer = otaInfo.getCurFwVer();
                        int currVer = DeviceState.getFwVersionNumber();
                        if (newVer > currVer) {
                            ThreadUtils.runOnUiThread(()-> {
                                        completeUpdateNow();
                                    }
                            );
                            return;
                        }
                    }
                }
            }
        }
        // 其余情况视为升级失败
        ThreadUtils.runOnUiThread(()-> {
                    notifyFailure();
                }
        );

    }

    private void notifyFailure() {
        view.onUpdateError();
    }

    private void reportProgress(int progress) {
        view.onProgress(progress);
    }

    private void completeUpdate() {
        view.onUpdateSuccess();
    }

    private void completeUpdateNow() {
        view.onUpdateSuccess();
    }

}
