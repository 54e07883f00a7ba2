/*
 * Stepper updates that the bind presenter drives; step errors use presenter steps 1–3.
 */
package com.norvilio.aicontrol.ui.bind.auto;

import com.norvilio.aicontrol.base.Callback;

public interface AutoBindView extends Callback<AutoBindPresenter> {
    void showStepError(int step, String error);

    void resetToConnectStep();

    void resetToInitStep();

    void moveToBindStep();

    void moveToFinishStep();
}
