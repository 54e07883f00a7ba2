/*
 * Builds and sends the request that takes the device out of RGB calibration. The request carries
 * the chosen channel order and the effect to restore, and the presenter reports progress back to
 * the view. The constructor registers the presenter with the view, so the view holds it as soon as
 * it is built.
 */
package com.norvilio.aicontrol.activity.color;

import android.content.Context;

import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.DeviceState;

import java.util.HashMap;
import java.util.Map;

public class ColorOrderPresenterImpl implements ColorOrderPresenter {

    private Context context;
    private ColorOrderView view;

    ColorOrderPresenterImpl(Context context, ColorOrderView view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void exitRgbCalibration() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", DeviceState.getRgbOrder());
        Map<String, Object> effectParams = new HashMap<>();
        MqCommand command;
        int value = DeviceState.getMode();
        // Mode 182 restores a plain color, so the color value is sent instead of the mode
        if (182 == value) {
            value = DeviceState.getColor();
            // Keeps only the low 24 bits, so 0xFF336699 becomes 0x336699.
            value = value & 0xFFFFFF;
            command = MqCommand.MQ_CMD_COLOR;
        } else {
            command = MqCommand.MQ_CMD_MODE;
        }
        effectParams.put("name", command.getTopic());
        effectParams.put("value", value);
        params.put("effect", effectParams);
        // The start callback lets the view show loading, and the result callback passes the code
        // and error text straight through.
        ApiClient.sendCommand(context, "user/device/control", MqCommand.MQ_CMD_EXIT_RGB_CAL, params,
                () -> view.onExitStart(),
                (responseCode, errorMessage) -> view.onExitResult(responseCode, errorMessage));
    }
}
