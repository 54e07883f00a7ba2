// Stand-in for HoloColorPicker's OpacityBar (com.larswerkman.holocolorpicker.OpacityBar): a bar from
// transparent to the colour it was given; opacity 0..255.
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * There is no getOpacity() here, which the library's OpacityBar has.
 */
public class OpacityBar extends HoloBar {

    public OpacityBar(Context context) {
        this(context, null);
    }

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpacity(int opacity) {
        setPosition(opacity / 255f);
    }

    @Override
    int colorAt(float position) {
        return (Math.round(position * 255) << 24) | (Color.HSVToColor(hsv) & 0xFFFFFF);
    }

    @Override
    void take(float[] given) {
        System.arraycopy(given, 0, hsv, 0, 3);
    }
}
