/*
 * Callbacks the second-step presenter uses for the loading dialog, the calibration result and the
 * save result.
 */
package com.norvilio.aicontrol.color.calibrate.second;

import com.norvilio.aicontrol.base.Callback;

public interface SecondStepView extends Callback<SecondStepPresenter> {

    void onCalibrationStart();
    void onCalibrationResult(int code, String tips);

    void onColorOrderSaved(int code, String tips);
}
