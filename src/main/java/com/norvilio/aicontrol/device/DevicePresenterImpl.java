/*
 * Presenter for the device list: it loads pages through an RxJava call on the io scheduler with
 * results on the main thread, and sends removal and power commands through ApiClient. Every
 * outcome goes to the DeviceView it hands itself to in its constructor. A 403 on a page load also
 * clears the stored sid and token before the view is told the session expired.
 */
package com.norvilio.aicontrol.device;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.norvilio.aicontrol.entity.DeviceProfileEntity;
import com.norvilio.aicontrol.entity.PageDataEntity;
import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.util.CommandPayloadEncoder;
import com.norvilio.aicontrol.util.HashUtils;
import com.norvilio.aicontrol.util.SpHelper;
import com.norvilio.aicontrol.util.TimeUtil;

public class DevicePresenterImpl implements DevicePresenter {

    private DeviceView view;
    private Context context;

    public DevicePresenterImpl(Context context, DeviceView view) {
        this.context = context;
        this.view = view;
        view.onResult(this);
    }

    /**
     * Adapts ApiClient's code-and-message result to onRemoveResult, adding the entity that was
     * being removed.
     */
    private void notifyResult(DeviceProfileEntity deviceEntity, int code, String message) {
        view.onRemoveResult(code, message, deviceEntity);
    }

    private void requestPage(long page) {
        String sid = SpHelper.getInstance().getString(context, "sp_data", "sp_sid", null);
        String spToken = SpHelper.getInstance().getString(context, "sp_data", "sp_token", null);
        long time = System.currentTimeMillis();
        // The signature input is page, time and token joined as text, e.g. page 2, time 5000 and
        // token t give "25000t"; a missing token becomes "null". It is hashed, then passed through
        // TimeUtil.encode, and the same time is sent with the request.
        String data = page + "" + time + "" + spToken;
        String encode = HashUtils.hash(data, false);
        encode = TimeUtil.encode(encode);
        // Pages hold 15 devices.
        ApiClient.getDeviceProfiles(sid, encode, page, 15, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<PageDataEntity<DeviceProfileEntity>>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ResponseEntity<PageDataEntity<DeviceProfileEntity>> responseEntity) {
                        // A 200 passes the payload on; other non-403 codes pass null data with the
                        // server's description, and a network error passes null data and no
                        // message.
                        if (200 == responseEntity.getCode()) {
                            view.onDevicesLoaded(responseEntity.getPayload(), null);
                        } else if (403 == responseEntity.getCode()) {
                            SpHelper.getInstance().remove(context, "sp_data", "sp_sid");
                            SpHelper.getInstance().remove(context, "sp_data", "sp_token");
                            view.onSessionExpired();
                        } else {
                            view.onDevicesLoaded(null, responseEntity.getDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onDevicesLoaded(null, null);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The footer appears as soon as the request is subscribed, before any
                        // answer.
                        view.showLoadingFooter();
                    }
                });
    }

    @Override
    public void removeDevice(DeviceProfileEntity entity) {
        // The remove command carries a fixed argument of 0 and goes to the force-remove endpoint
        // with the device's hash key.
        String cmdData = CommandPayloadEncoder.encode(MqCommand.MQ_CMD_REMOVE_DEVICE, 0);
        ApiClient.sendMessageWithHashKey(context, "user/device/forceRemove", cmdData, entity.getHashKey(), view::showProgress, (code, msg) -> notifyResult(entity, code, msg));
    }

    @Override
    public void setPower(String deviceHashKey, boolean on) {
        // The switch value is inverted on the wire: on is sent as 0 and off as 1.
        ApiClient.sendCommandWithHashKey(context, "user/device/control", MqCommand.MQ_CMD_POWER, on ? 0 : 1, deviceHashKey, view::showPowerProgress, view::onPowerResult);
    }

    @Override
    public void loadPage(long page) {
        requestPage(page);
    }
}
