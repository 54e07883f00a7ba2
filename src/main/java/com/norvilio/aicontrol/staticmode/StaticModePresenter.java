/*
 * Turns color, favorite, mode and brightness requests into device commands sent through ApiClient.
 * Each command reports back to the StaticModeView with the response code, message and the value
 * that was requested. The constructor hands itself to the view through onResult, so the view can
 * issue commands as soon as it builds the presenter.
 */
package com.norvilio.aicontrol.staticmode;

import android.content.Context;

import com.norvilio.aicontrol.callback.ResultCallback;
import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.DeviceState;

import java.util.HashMap;
import java.util.Map;

public class StaticModePresenter implements StaticModeCommands {
    private Context context;
    private StaticModeView view;

    StaticModePresenter(Context context, StaticModeView view) {
        this.context = context;
        this.view = view;
        this.view.onResult(this);
    }

    @Override
    public void setColor(int color) {
        // The local device mode is set to 0xb6 before any reply arrives. The mask drops alpha, so
        // 0xFF112233 is sent as 0x112233, while the callback reports the unmasked color.
        DeviceState.setMode(0xb6);
        sendCommand(MqCommand.MQ_CMD_COLOR, 0xff_ffff & color,
                (int code,String msg)->notifyColorSet(color,code,msg));
    }

    @Override
    public void setFavorite(int slot, int favColor) {
        favColor = 0xff_ffff & favColor;
        Map<String, Object> params = new HashMap<>();
        // Favorites are sent as a map with slot and value keys rather than as a single value.
        params.put("slot", slot);
        params.put("value", favColor);
        // Copied to a final local because the reassigned parameter cannot be captured by the
        // lambda.
        int finalFavColor = favColor;
        sendCommand(MqCommand.MQ_CMD_FAVORITES, params,(int code,String msg)->notifyFavoriteChanged(slot, finalFavColor,code, msg));
    }

    @Override
    public void setMode(int mode) {
        // As in setColor, the local mode is updated before the device confirms it.
        DeviceState.setMode(mode);
        sendCommand(MqCommand.MQ_CMD_MODE, mode,(int code,String msg)->notifyModeSet(mode,code,msg));
    }

    @Override
    public void setBrightness(int brightness) {
        // Brightness is sent as given, with no masking or range check.
        sendCommand(MqCommand.MQ_CMD_SET_BRIGHTNESS, brightness,(int code,String msg)->notifyBrightnessSet(brightness,code,msg));
    }

    /**
     * These helpers move the callback's code and message ahead of the value to match the view's
     * argument order.
     */
    private void notifyFavoriteChanged(int slot, int favColor,int errorCode, String msg) {
        view.onFavoriteChanged(errorCode,msg,slot,favColor);
    }

    private void notifyBrightnessSet(int brightness, int errorCode, String msg) {
        view.onBrightnessSet(errorCode,msg,brightness);
    }

    private void notifyModeSet(int mode, int errorCode, String msg) {
        view.onModeSet(errorCode, msg, mode);
    }

    private void notifyColorSet(int color, int errorCode, String msg) {
        view.onColorSet(errorCode, msg, color);
    }

    private void sendCommand(MqCommand command, Object value, ResultCallback resultCallback) {
        // Every command goes to the same endpoint; the view's showLoading is passed along with the
        // result callback.
        ApiClient.sendCommand(context, "user/device/control", command, value, view::showLoading, resultCallback);
    }

}
