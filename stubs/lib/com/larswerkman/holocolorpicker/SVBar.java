// Stand-in for HoloColorPicker's SVBar (com.larswerkman.holocolorpicker.SVBar): the left half runs
// from white to the hue (saturation), the right half from the hue to black (value).
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class SVBar extends HoloBar {

    public SVBar(Context context) {
        this(context, null);
    }

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        position = 0.5f;
    }

    public void setSaturation(float saturation) {
        setPosition(saturation / 2);
    }

    public void setValue(float value) {
        setPosition(1 - value / 2);
    }

    @Override
    int colorAt(float position) {
        return position <= 0.5f
                ? Color.HSVToColor(new float[] {hsv[0], position * 2, 1f})
                : Color.HSVToColor(new float[] {hsv[0], 1f, (1 - position) * 2});
    }

    @Override
    void take(float[] given) {
        hsv[0] = given[0];
    }
}
