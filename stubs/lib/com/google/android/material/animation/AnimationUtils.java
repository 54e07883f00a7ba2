// Stand-in for material's AnimationUtils: FAST_OUT_LINEAR_IN_INTERPOLATOR eases in (for hiding or collapsing),
// LINEAR_OUT_SLOW_IN_INTERPOLATOR eases out (for showing).
package com.google.android.material.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * material's interpolators are FastOutLinearInInterpolator and LinearOutSlowInInterpolator, whose
 * curves differ from the accelerate and decelerate ones used here.
 */
public class AnimationUtils {
    public static final TimeInterpolator FAST_OUT_LINEAR_IN_INTERPOLATOR = new AccelerateInterpolator();
    public static final TimeInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = new DecelerateInterpolator();
}
