/*
 * Requests the static-mode screen can send to the device: a color, a favorite slot color, a mode
 * and a brightness.
 */
package com.norvilio.aicontrol.staticmode;

import com.norvilio.aicontrol.base.Startable;

public interface StaticModeCommands extends Startable {
    void setColor(int color);
    void setFavorite(int slot, int favColor);
    void setMode(int mode);
    void setBrightness(int brightness);
}
