/*
 * Turns device-setting actions into server calls and reports the results to DevSettingView. Remove
 * and rename go through ApiClient.sendCommand, which takes an API path, a command, a payload, a
 * loading callback and a result callback. The firmware check is an RxJava request run on the io
 * scheduler and delivered on the main thread. The constructor registers the presenter with the
 * view.
 */
package com.norvilio.aicontrol.activity.devsetting;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.norvilio.aicontrol.entity.FwVersionEntity;
import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.DeviceState;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class DevSettingPresenterImpl implements DevSettingPresenter {
    private Context context;
    private DevSettingView view;

    DevSettingPresenterImpl(Context context, DevSettingView view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void removeDevice() {
        // Removal sends 0 as its payload; the result callback receives the code and the response
        // text.
        ApiClient.sendCommand(context, "user/device/remove", MqCommand.MQ_CMD_REMOVE_DEVICE,
                0, view::showCommandLoading, view::onRemoveResult);
    }

    @Override
    public void checkFirmware() {
        // The request carries the device hash key, a fixed appVer of 15 and the device's current
        // firmware version.
        HashMap<String, Object> map = new HashMap<>();
        map.put("hashKey", DeviceState.getHashKey());
        map.put("appVer", 15);
        map.put("fwVer", DeviceState.getFwVer());
        ApiClient.getFirmwareVersion(context, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<FwVersionEntity>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ResponseEntity<FwVersionEntity> response) {
                        // Success is judged by the code inside the response body; a 200 with a
                        // null payload reaches the view as "already the latest version".
                        if (HttpURLConnection.HTTP_OK == response.getCode()) {
                            view.onFirmwareCheckResult(true, response.getPayload(), null);
                        } else {
                            view.onFirmwareCheckResult(false, null, response.getDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Network and parsing errors are reported as a failure with no
                        // description.
                        view.onFirmwareCheckResult(false, null, null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs before the request starts, so the loading dialog is up
                        // before any result dismisses it.
                        view.showLoading();
                    }
                });
    }

    @Override
    public void renameDevice(String name) {
        // The name is sent as the command payload. showCommandLoading shows the same loading dialog
        // as showLoading.
        ApiClient.sendCommand(context, "user/device/changeName", MqCommand.MQ_CMD_CHANGE_NAME,
                name, view::showCommandLoading, view::onRenameResult);
    }

}
