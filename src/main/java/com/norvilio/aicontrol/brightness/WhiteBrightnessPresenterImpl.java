/*
 * Presenter that records a white level in DeviceState and sends it as a device control command,
 * reporting back to the view it registered with in its constructor.
 */
package com.norvilio.aicontrol.brightness;

import android.content.Context;

import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.DeviceState;

/**
 * Sends white channel brightness updates.
 */
public class WhiteBrightnessPresenterImpl implements WhiteBrightnessPresenter {

    private Context context;
    private WhiteBrightnessView view;

    WhiteBrightnessPresenterImpl(Context context, WhiteBrightnessView view) {
        this.context = context;
        this.view = view;
        // Hands this presenter to the view, so the view can use it as soon as construction
        // returns.
        view.onResult(this);
    }

    private void notifyResult(int responseCode, String message) {
        view.onCommandResult(responseCode, message);
    }

    @Override
    public void setBrightness(int brightness) {
        // The level is stored before the command is sent and the stored value is not rolled back
        // on failure.
        DeviceState.setW(brightness);
        ApiClient.sendCommand(context, "user/device/control", MqCommand.MQ_CMD_WHITE_BRIGHTNESS, brightness,
                view::showLoading, this::notifyResult);
    }
}
