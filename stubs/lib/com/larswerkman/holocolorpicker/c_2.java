// Stand-in for HoloColorPicker's dimension ids (its R.dimen) under the short name the app uses;
// the values are in res/values/holocolorpicker.xml.
package com.larswerkman.holocolorpicker;

import com.norvilio.aicontrol.R;

public class c_2 {
    public static final int e = R.dimen.holo_center_halo_radius;
    public static final int f = R.dimen.holo_center_radius;
    public static final int g = R.dimen.holo_pointer_halo_radius;
    public static final int h = R.dimen.holo_pointer_radius;
    public static final int i = R.dimen.holo_arc_radius;
    public static final int j = R.dimen.holo_arc_thickness;
}
