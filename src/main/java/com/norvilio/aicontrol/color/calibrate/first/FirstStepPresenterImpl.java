/*
 * Sends the first step's calibration-color command and routes its start and result callbacks to
 * the view; the constructor attaches itself to the view, so creating it wires the two.
 */
package com.norvilio.aicontrol.color.calibrate.first;

import android.content.Context;

import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class FirstStepPresenterImpl implements ColorCalibratePresenter {

    private Context context;
    private FirstStepView view;

    public FirstStepPresenterImpl(Context context, FirstStepView view) {
        this.context = context;
        this.view = view;
        view.attachPresenter(this);
    }

    @Override
    public void calibrateColor(int rgb) {
        Map<String, Object> data = new HashMap<>();
        data.put("order", 0);
        // Alpha is dropped, e.g. 0xffff0000 & 0xffffff = 0xff0000; order is 0 here.
        data.put("color", rgb & 0xffffff);

        ApiClient.sendCommand(context,
                "user/device/control",
                MqCommand.MQ_CMD_RGB_CAL,
                data, view::onCalibrationStart, view::onCalibrationResult);
    }
}
