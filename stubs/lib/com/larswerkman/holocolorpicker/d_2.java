// Stand-in for HoloColorPicker's styleable ids (its R.styleable) under the short name the app uses:
// g is the attribute array, h..m indices into it (attrs in res/values/holocolorpicker.xml).
package com.larswerkman.holocolorpicker;

import com.norvilio.aicontrol.R;

public class d_2 {
    public static final int[] g = R.styleable.HoloColorPicker;
    public static final int h = R.styleable.HoloColorPicker_holo_center_halo_radius;
    public static final int i = R.styleable.HoloColorPicker_holo_center_radius;
    public static final int j = R.styleable.HoloColorPicker_holo_pointer_halo_radius;
    public static final int k = R.styleable.HoloColorPicker_holo_pointer_radius;
    public static final int l = R.styleable.HoloColorPicker_holo_arc_radius;
    public static final int m = R.styleable.HoloColorPicker_holo_arc_thickness;
}
