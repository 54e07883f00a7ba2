package com.norvilio.aicontrol.color.calibrate.first;

import com.norvilio.aicontrol.base.Callback;

public interface FirstStepView extends Callback<ColorCalibratePresenter> {

    void onCalibrationStart();
    /**
     * Runs on every answer; code and tips go to the activity's handleResponseCode
     */
    void onCalibrationResult(int code, String tips);
}
