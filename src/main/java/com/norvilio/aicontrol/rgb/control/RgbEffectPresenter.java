/*
 * Commands the RGB effect screen sends: mode, speed, brightness, music color, favourite slot color
 * and sensitivity.
 */
package com.norvilio.aicontrol.rgb.control;

import com.norvilio.aicontrol.base.Startable;

public interface RgbEffectPresenter extends Startable {
    void setMode(int mode);

    void setSpeed(int speed);

    void setBrightness(int progress, boolean extendedModel);

    void setMusicColor(int color);

    void setFavorite(int index, int color);

    void setSensitivity(boolean auto, int value);
}
