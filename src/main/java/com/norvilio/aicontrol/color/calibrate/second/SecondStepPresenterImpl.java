/*
 * Sends the second step's two device commands: the calibration color, and the exit-calibration
 * command that carries the chosen order plus an effect to apply afterwards. Results go to the
 * view's callbacks.
 */
package com.norvilio.aicontrol.color.calibrate.second;

import android.content.Context;

import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.DeviceState;

import java.util.HashMap;
import java.util.Map;

public class SecondStepPresenterImpl implements SecondStepPresenter {

    private Context context;
    private SecondStepView view;

    public SecondStepPresenterImpl(Context context, SecondStepView view) {
        this.context = context;
        this.view = view;
        view.attachPresenter(this);
    }

    @Override
    public void calibrateColor(int rgb) {
        Map<String, Object> data = new HashMap<>();
        data.put("order", 0);
        // Only the low 24 bits are sent, e.g. 0xff0000ff becomes 0xff (255).
        data.put("color", rgb & 0xffffff);

        ApiClient.sendCommand(context,
                "user/device/control",
                MqCommand.MQ_CMD_RGB_CAL,
                data, view::onCalibrationStart, view::onCalibrationResult);
    }

    @Override
    public void saveColorOrder(int order) {
        Map<String, Object> data = new HashMap<>();
        data.put("order", order);

        int mode = DeviceState.getMode();
        MqCommand cmd = MqCommand.MQ_CMD_MODE;
        // In mode 182 the current color is restored instead of the mode
        if (182 == mode) {
            mode = DeviceState.getColor() & 0xffffff;
            cmd = MqCommand.MQ_CMD_COLOR;
        }

        // The effect's name is the chosen command's topic and its value is either the current mode
        // or, in mode 182, the 24-bit color, e.g. 0xff00ff00 gives 65280.
        Map<String, Object> effect = new HashMap<>();
        effect.put("name", cmd.getTopic());
        effect.put("value", mode);

        data.put("effect", effect);

        // Its result reaches onColorOrderSaved, not onCalibrationResult.
        ApiClient.sendCommand(context,
                "user/device/control",
                MqCommand.MQ_CMD_EXIT_RGB_CAL,
                data, view::onCalibrationStart, view::onColorOrderSaved);
    }
}
