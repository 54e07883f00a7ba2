/*
 * Callbacks through which the presenter reports loading and each command's result code and
 * message, some with the value sent.
 */
package com.norvilio.aicontrol.rgb.control;

import com.norvilio.aicontrol.base.Callback;

public interface RgbEffectView extends Callback<RgbEffectPresenter> {
    void showLoading();

    void onCommandResult(int mqCode, String mqMsg);

    void onMusicColorResult(int mqCode, String mqMsg, int hsbValue);

    void onCommitResult(int mqCode, String mqMsg, int slot, int color);

    void onSetValue(int mqCode, String mqMsg, int mode);
}
