/*
 * Fades in a child view's background as an AppBarLayout scrolls up. It declares a dependency on
 * any AppBarLayout. On each change it turns the bar's offset into a 0–255 background alpha, using
 * a scroll range worked out once from the bar height, the child height and the status bar height
 * read at construction.
 */
package com.norvilio.appbarspring;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollAwareViewBehaviorAlpha extends CoordinatorLayout.Behavior<View> {

    private float scrollRange;
    private final int statusBarHeight;

    public ScrollAwareViewBehaviorAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusBarHeight = getStatusBarHeight(context);
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // The platform's status bar height is looked up by name; when it is not found the id is 0
        // and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (scrollRange == 0) {
            // The range is computed on the first change only; for example, a bar of 600, a child
            // of 150 and a status bar of 75 give 375.
            scrollRange = dependency.getHeight() - child.getHeight() - statusBarHeight;
        }
        // For example, a bar Y of -187.5 over a range of 375 gives 0.5, so the alpha becomes 127;
        // returning true tells CoordinatorLayout the child changed.
        float appBarCollapsingPercentage = Math.abs(dependency.getY()) / scrollRange;
        int alpha = (int) (appBarCollapsingPercentage * 255);
        child.getBackground().setAlpha(alpha);
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);
        Log.i("ScrollAwareAlpha", "onDependentViewRemoved");
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
        Log.i("ScrollAwareAlpha", "onDetachedFromLayoutParams");
    }
}
