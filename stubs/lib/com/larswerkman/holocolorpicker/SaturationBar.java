// Stand-in for HoloColorPicker's SaturationBar: a bar from grey to the picker's hue; its colour goes
// to the picker's centre and on to the picker's value bar.
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class SaturationBar extends HoloBar {

    public SaturationBar(Context context) {
        this(context, null);
    }

    public SaturationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorPicker(BaseColorPicker picker) {
        this.picker = picker;
    }

    public void setSaturation(float saturation) {
        setPosition(saturation);
    }

    @Override
    int colorAt(float position) {
        return Color.HSVToColor(new float[] {hsv[0], position, hsv[2]});
    }

    @Override
    void take(float[] given) {
        hsv[0] = given[0];
        hsv[2] = given[2];
    }

    @Override
    void changed() {
        super.changed();
        // Only a value bar is passed the colour; the library's bar passes it to the opacity bar
        // when there is no value bar.
        if (picker != null && picker.hasValueBar()) {
            picker.changeValueBarColor(getColor());
        }
    }
}
