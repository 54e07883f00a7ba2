/*
 * Contract the white brightness screen uses to send a level.
 */
package com.norvilio.aicontrol.brightness;

import com.norvilio.aicontrol.base.Startable;

public interface WhiteBrightnessPresenter extends Startable {
    void setBrightness(int brightness);
}
