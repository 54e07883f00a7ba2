/*
 * Logs how far a dependency view has moved relative to where its center first was, for a view
 * placed in a CoordinatorLayout. On each dependency change it first records the child's center,
 * size and the dependency's center Y, each only once. It then divides the dependency's current Y
 * by that stored center and logs the ratio; the child itself is not changed.
 */
package com.norvilio.appbarspring;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class OverScrollAwareViewBehaviorAlpha extends CoordinatorLayout.Behavior<View> {

    private int centerY, centerX, viewHeight, viewWidth;
    private float appBarCenterY;

    public OverScrollAwareViewBehaviorAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each field is filled only while it is still zero, so the first call fixes the values; a
     * measurement that really is zero is read again on later calls.
     */
    private void initDimensions(View child, View dependency) {
        if (centerY == 0) {
            centerY = (int) (child.getY() + child.getHeight() / 2);
        }
        if (centerX == 0) {
            centerX = (int) (child.getX() + child.getWidth() / 2);
        }
        if (viewHeight == 0) {
            viewHeight = child.getHeight();
        }
        if (viewWidth == 0) {
            viewWidth = child.getWidth();
        }
        if (appBarCenterY == 0) {
            appBarCenterY = dependency.getY() + (dependency.getHeight() / 2);
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        initDimensions(child, dependency);
        int appBarCenter = (int) appBarCenterY;
        // For example, a first center of 300 and a current Y of -150 give -0.5; float division
        // means a zero center yields infinity or NaN rather than an exception.
        float expandedPercentageFactor = dependency.getY() / appBarCenter;
        Log.i("SpringAppBar", "expandedPercentageFactor: " + expandedPercentageFactor);
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
