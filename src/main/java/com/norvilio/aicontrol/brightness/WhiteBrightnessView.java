/*
 * Callbacks the white brightness presenter drives: a loading signal, then the command's response
 * code and message.
 */
package com.norvilio.aicontrol.brightness;

import com.norvilio.aicontrol.base.Callback;

public interface WhiteBrightnessView extends Callback<WhiteBrightnessPresenter> {
    void showLoading();
    void onCommandResult(int responseCode, String message);
}
