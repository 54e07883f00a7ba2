// Stand-in for HoloColorPicker's picker base class under the short name the app uses (a_2): the
// hooks its bars call on the picker (a, b: pass a colour on to the opacity or value bar; c, d: has
// that bar; e: a touch on a bar has ended; setNewCenterColor: the bar's colour is the new one).
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class a_2 extends View {

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ≈ changeOpacityBarColor
    public abstract void a(int color);

    // ≈ changeValueBarColor
    public abstract void b(int color);

    // ≈ hasOpacityBar
    public abstract boolean c();

    // ≈ hasValueBar
    public abstract boolean d();

    // ≈ onTouchUp hook of the subclass
    public abstract void e();

    public abstract void setNewCenterColor(int color);
}
