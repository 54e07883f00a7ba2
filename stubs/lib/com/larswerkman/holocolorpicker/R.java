// Stand-in for HoloColorPicker's own resource ids (com.larswerkman.holocolorpicker.R): its dimens
// and its styleable, pointing at the app's resources in res/values/holocolorpicker.xml.
package com.larswerkman.holocolorpicker;

public final class R {

    public static final class dimen {
        public static final int holo_center_halo_radius = com.norvilio.aicontrol.R.dimen.holo_center_halo_radius;
        public static final int holo_center_radius = com.norvilio.aicontrol.R.dimen.holo_center_radius;
        public static final int holo_pointer_halo_radius = com.norvilio.aicontrol.R.dimen.holo_pointer_halo_radius;
        public static final int holo_pointer_radius = com.norvilio.aicontrol.R.dimen.holo_pointer_radius;
        public static final int holo_arc_radius = com.norvilio.aicontrol.R.dimen.holo_arc_radius;
        public static final int holo_arc_thickness = com.norvilio.aicontrol.R.dimen.holo_arc_thickness;
    }

    public static final class styleable {
        public static final int[] HoloColorPicker = com.norvilio.aicontrol.R.styleable.HoloColorPicker;
        public static final int HoloColorPicker_holo_center_halo_radius = com.norvilio.aicontrol.R.styleable.HoloColorPicker_holo_center_halo_radius;
        public static final int HoloColorPicker_holo_center_radius = com.norvilio.aicontrol.R.styleable.HoloColorPicker_holo_center_radius;
        public static final int HoloColorPicker_holo_pointer_halo_radius = com.norvilio.aicontrol.R.styleable.HoloColorPicker_holo_pointer_halo_radius;
        public static final int HoloColorPicker_holo_pointer_radius = com.norvilio.aicontrol.R.styleable.HoloColorPicker_holo_pointer_radius;
        public static final int HoloColorPicker_holo_arc_radius = com.norvilio.aicontrol.R.styleable.HoloColorPicker_holo_arc_radius;
        public static final int HoloColorPicker_holo_arc_thickness = com.norvilio.aicontrol.R.styleable.HoloColorPicker_holo_arc_thickness;
    }
}
