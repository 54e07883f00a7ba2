/*
 * Runs the device sync request. It encodes a sync command with the phone's current weekday and
 * time, pairs it with the hashed device key, and posts it on an IO thread. Results arrive on the
 * main thread. The view receives onSyncStart on subscription, then onSyncResult for each response
 * or for an error.
 */
package com.norvilio.aicontrol.activity.control;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.norvilio.aicontrol.entity.DeviceSyncEntity;
import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.util.CommandPayloadEncoder;
import com.norvilio.aicontrol.util.TimeUtil;

import java.util.HashMap;

public class ControlPresenterImpl implements ControlPresenter {
    
    private Context context;
    private ControlView view;

    public ControlPresenterImpl(Context context, ControlView view) {
        this.view = view;
        this.context = context;
        view.setPresenter(this);
    }

    @Override
    public void syncDevice(String deviceHashKey) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("curWeekday", TimeUtil.getCurWeekday());
        params.put("curTime", TimeUtil.getCurTime());
        // The command and its params travel encoded in the message field, not as separate body
        // fields.
        String message = CommandPayloadEncoder.encode(MqCommand.MQ_CMD_SYNC, params);
        HashMap<String, Object> postBody = new HashMap<>();
        postBody.put("message", message);
        postBody.put("hashKey", TimeUtil.hash(deviceHashKey));
        ApiClient.getDeviceSync(context, postBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceSyncEntity>>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the request is reported as code 400 with no payload and
                        // no error text.
                        view.onSyncResult(400, null, null);
                    }

                    @Override
                    public void onNext(ResponseEntity<DeviceSyncEntity> entity) {
                        int responseCode = entity.getCode();
                        // Only code 200 carries the payload; any other code passes the server's
                        // desc on as the error text.
                        if (200 == responseCode) {
                            view.onSyncResult(responseCode, entity.getPayload(), null);
                        } else {
                            view.onSyncResult(responseCode, null, entity.getDesc());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Fires on subscription, before any response arrives, so the view's
                        // loading dialog appears first.
                        view.onSyncStart();
                    }

                    
                });
    }
}
