/*
 * Sends each effect setting to the "user/device/control" endpoint through ApiClient and shows
 * loading on the view while a request runs. Mode, speed, brightness and sensitivity are written
 * into DeviceState before sending. Results go straight to onCommandResult or through small report
 * methods that add the value sent, so the view can record it. The constructor binds itself to the
 * view with setPresenter, so creating it is enough to wire the screen.
 */
package com.norvilio.aicontrol.rgb.control;

import android.content.Context;
import android.graphics.Color;

import com.norvilio.aicontrol.callback.ResultCallback;
import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.DeviceState;

import java.util.HashMap;

public class RgbEffectPresenterImpl implements RgbEffectPresenter {
    private Context context;
    private RgbEffectView view;

    RgbEffectPresenterImpl(Context context, RgbEffectView view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    private void reportMusicColor(int color, int mqCode, String mqMsg) {
        view.onMusicColorResult(mqCode, mqMsg, color);
    }

    private void reportMode(int value, int mqCode, String mqMsg) {
        view.onSetValue(mqCode, mqMsg, value);
    }

    /**
     * Used only for sensitivity; results go straight to the view's generic handler.
     */
    private void sendCommand(MqCommand command, Object payload) {
        ApiClient.sendCommand(context, "user/device/control", command, payload,
                view::showLoading, view::onCommandResult);
    }

    private void sendCommandWithCallback(MqCommand command, Object payload, ResultCallback callback) {
        ApiClient.sendCommand(context, "user/device/control", command, payload, view::showLoading, callback);
    }

    private void reportFavorite(int slot, int color, int mqCode, String mqMsg) {
        view.onCommitResult(mqCode, mqMsg, slot, color);
    }

    @Override
    public void setMode(int mode) {
        // The mode is stored locally before the request. Every answer reaches onSetValue with that same
        // mode.
        DeviceState.setMode(mode);
        ApiClient.sendCommand(context, "user/device/control",
                MqCommand.MQ_CMD_MODE, mode, view::showLoading,
                (mqCode, mqMsg) -> reportMode(mode, mqCode, mqMsg));
    }

    @Override
    public void setSpeed(int speed) {
        DeviceState.setSpeed(speed);
        sendCommandWithCallback(MqCommand.MQ_CMD_SPEED, speed, view::onCommandResult);
    }

    @Override
    public void setBrightness(int brightness, boolean extendedModel) {
        // DeviceState is updated before sending; the flag picks the effect brightness command over
        // the plain one.
        DeviceState.setBrightness(brightness, true);
        sendCommandWithCallback(extendedModel ? MqCommand.MQ_CMD_EFFECT_BRIGHTNESS : MqCommand.MQ_CMD_SET_BRIGHTNESS, brightness, view::onCommandResult);
    }

    @Override
    public void setMusicColor(int color) {
        // Brightness is read from DeviceState, so the color sent always carries the last stored
        // brightness.
        int currentBrightness = DeviceState.getBrightness();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Apply the current brightness (percent) as the HSV value
        hsv[2] = currentBrightness * 1.0F / 100.0F;
        // For example pure red with brightness 50 becomes HSV (0, 1, 0.5), a half-intensity red.
        int mqColor = Color.HSVToColor(hsv);
        // Only the low 24 bits go to the device, dropping alpha, while the view receives the full
        // adjusted color.
        ApiClient.sendCommand(context, "user/device/control",
                MqCommand.MQ_CMD_MUSIC_COLOR, mqColor & 0xffffff,
                view::showLoading,
                (mqCode, mqMsg) -> reportMusicColor(mqColor, mqCode, mqMsg));
    }

    @Override
    public void setFavorite(int index, int color) {
        // Alpha is masked off, and that same 24-bit value is sent under "value" and reported back
        // with the slot.
        int mqColor = color & 0xffffff;
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("slot", index);
        payload.put("value", mqColor);
        sendCommandWithCallback(MqCommand.MQ_CMD_FAVORITES, payload,
                (mqCode, mqMsg) -> reportFavorite(index, mqColor, mqCode, mqMsg));
    }

    @Override
    public void setSensitivity(boolean auto, int value) {
        // Only the automatic case stores and sends the value; with auto false nothing happens.
        if (auto) {
            DeviceState.setMusicSensitivity(value);
            sendCommand(MqCommand.MQ_CMD_MUSIC_SENSITIVITY, value);
        }
    }
}
