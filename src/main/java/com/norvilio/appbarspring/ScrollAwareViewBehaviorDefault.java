/*
 * Hides a child view with a shrink-and-fade animation once an AppBarLayout's bottom edge reaches
 * the bar's minimum height for visible overlapping content. It shows the child again with the
 * reverse animation otherwise. Each dependency change runs updateVisibility, which measures the
 * bar and picks hide or show. Both animations share animationState, so only one runs at a time and
 * a request made while one is running is ignored.
 */
package com.norvilio.appbarspring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.appbar.AppBarLayout;

public class ScrollAwareViewBehaviorDefault extends CoordinatorLayout.Behavior<View> {

    /**
     * Created on first use and then reused on every callback to avoid allocating a Rect each time.
     */
    private Rect tempRect;
    /**
     * Holds one of the STATE_ constants; it is set when an animation starts and reset to
     * STATE_NONE when it ends.
     */
    private int animationState = STATE_NONE;

    public ScrollAwareViewBehaviorDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void hideView(View view) {
            // Hides only a visible view while no animation is running, so repeated scroll
            // callbacks don't restart the animation.
            if (view.getVisibility() == View.VISIBLE && animationState == STATE_NONE) {
                animationState = STATE_HIDING;
                // Stops any leftover animation on the view before a new one is set up.
                view.animate().cancel();
                view.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(200).setInterpolator(AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR).setListener(new AnimatorListenerAdapter() {
                    private boolean cancelled;
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationState = STATE_NONE;
                        // After a cancel the view stays visible, though possibly shrunk, because a
                        // later show may take over; only a completed hide sets it to GONE.
                        if (!cancelled) {
                            view.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }
                    @Override
                    public void onAnimationStart(Animator animation) {
                        cancelled = false;
                    }
                });
            }
    }

    private void showView(View view) {
        // Shows only a view that is not visible while no animation is running.
        if (view.getVisibility() != View.VISIBLE && animationState == STATE_NONE) {
            animationState = STATE_SHOWING;
            view.animate().cancel();
            view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200).setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The view is made visible at the start so the grow-and-fade-in can be seen.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationState = STATE_NONE;
                }
            });
        }
    }





    private void updateVisibility(CoordinatorLayout coordinatorLayout, View child, AppBarLayout dependency) {
        if (tempRect == null) {
            tempRect = new Rect();
        }
        Rect bounds = tempRect;
        // bounds is filled by ViewRectUtils.getDescendantRect from the coordinator and the app
        // bar, and its bottom is compared below.
        ViewRectUtils.getDescendantRect(coordinatorLayout, dependency, bounds);
        // For example, with a minimum height of 168, a bottom of 150 hides the child and a bottom
        // of 200 shows it.
        if (bounds.bottom <= dependency.getMinimumHeightForVisibleOverlappingContent()) {
            hideView(child);
        } else {
            showView(child);
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The dependency must be an AppBarLayout, or this cast throws ClassCastException.
        updateVisibility(parent, child, (AppBarLayout)dependency);
        return super.onDependentViewChanged(parent, child, dependency);
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_HIDING = 1;
    private static final int STATE_SHOWING = 2;
}
