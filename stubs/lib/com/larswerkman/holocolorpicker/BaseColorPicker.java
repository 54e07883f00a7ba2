// Part of the HoloColorPicker stand-in: the picker base class that ColorPicker and the app's
// HorColorPicker extend (no counterpart in the library), with the hooks its bars call on the picker:
// pass a colour on to the opacity or value bar, has that bar, a touch has ended, and
// setNewCenterColor (the bar's colour is the new one).
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseColorPicker extends View {

    public BaseColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void changeOpacityBarColor(int color);

    public abstract void changeValueBarColor(int color);

    public abstract boolean hasOpacityBar();

    public abstract boolean hasValueBar();

    // A touch on the picker or one of its bars has ended.
    public abstract void notifyTouchUp();

    public abstract void setNewCenterColor(int color);
}
