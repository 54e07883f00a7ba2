// Stand-in for HoloColorPicker's ValueBar: a bar from black to the colour it was given.
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class ValueBar extends HoloBar {

    public ValueBar(Context context) {
        this(context, null);
    }

    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float value) {
        setPosition(value);
    }

    @Override
    int colorAt(float position) {
        return Color.HSVToColor(new float[] {hsv[0], hsv[1], position});
    }

    @Override
    void take(float[] given) {
        hsv[0] = given[0];
        hsv[1] = given[1];
    }
}
