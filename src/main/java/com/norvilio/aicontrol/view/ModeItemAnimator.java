/*
 * Animates RecyclerView rows as they are added or removed, treating device rows differently from
 * all others. For a DeviceListAdapter.DeviceViewHolder, preAnimateAddImpl puts two inner views
 * into a hidden start state. animateAddImpl then fades and slides the content in from the left
 * while the power view scales and fades in, and animateRemoveImpl plays the reverse. Any other row
 * only fades its whole item view. Each finished animation reports to the base animator, drops the
 * holder from its running list and calls dispatchNextIfIdle.
 */
package com.norvilio.aicontrol.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.animation.AnimationUtils;
import com.norvilio.aicontrol.adapter.DeviceListAdapter;
import jp.wasabeef.recyclerview.animators.BaseItemAnimator;
import jp.wasabeef.recyclerview.internal.ViewHelper;

public class ModeItemAnimator extends BaseItemAnimator {
    /**
     * Tells RecyclerView that the whole batch is done only once isRunning reports nothing pending
     * or running. One row finishing while others still animate therefore does not end the batch
     * early.
     */
    private void dispatchNextIfIdle() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        // Device rows animate their content and power views separately through an AnimatorSet
        // instead of animating the item view itself.
        if (holder instanceof DeviceListAdapter.DeviceViewHolder) {
            final DeviceListAdapter.DeviceViewHolder h = (DeviceListAdapter.DeviceViewHolder) holder;
            // These single-value animators run from whatever the view currently shows. They rely
            // on preAnimateAddImpl having set alpha 0, scale 0 and translationX of -25% of the width. For a 400
            // px row the content slides from -100 to 0.
            ObjectAnimator contentExpand = ObjectAnimator.ofFloat(h.contentWrapLayout, "alpha", 1f);
            contentExpand.setInterpolator(mInterpolator);
            ObjectAnimator contentFromLeft = ObjectAnimator.ofFloat(h.contentWrapLayout, "translationX", 0f);
            contentFromLeft.setInterpolator(mInterpolator);

            ObjectAnimator powerScaleX = ObjectAnimator.ofFloat(h.powerWrapLayout, "scaleX", 1f);
            powerScaleX.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
            ObjectAnimator powerScaleY = ObjectAnimator.ofFloat(h.powerWrapLayout, "scaleY", 1f);
            powerScaleY.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
            ObjectAnimator powerAlpha = ObjectAnimator.ofFloat(h.powerWrapLayout, "alpha", 1f);
            powerAlpha.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);

            // All five property animators start together with one duration and one start delay,
            // taken from getAddDuration and getAddDelay for this holder, so both views finish in
            // step.
            AnimatorSet set = new AnimatorSet();
            set.playTogether(contentExpand, contentFromLeft, powerScaleX, powerScaleY, powerAlpha);
            set.setDuration(getAddDuration());
            set.setStartDelay(getAddDelay(holder));

            set.addListener(new AddAnimatorListener(h));
            set.start();
        } else {
            // Any other row only fades its item view from the alpha 0 that preAnimateAddImpl set
            // up to fully opaque.
            final View view = holder.itemView;
            final ViewPropertyAnimator animation = view.animate();
            mAddAnimations.add(holder);
            animation.alpha(1f).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    dispatchAddStarting(holder);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled fade would leave the row part-transparent, so alpha is forced to
                    // its end value.
                    view.setAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // view.animate() hands back the same animator for the view each time, so the
                    // listener is cleared to keep it from firing again for later animations of
                    // this view.
                    animation.setListener(null);
                    dispatchAddFinished(holder);
                    mAddAnimations.remove(holder);
                    dispatchNextIfIdle();
                }
            }).start();
        }
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        // Removing a device row mirrors the add: the content fades and slides left, and the power
        // view shrinks and fades. Here the start values of full size and full opacity are given
        // explicitly.
        if (holder instanceof DeviceListAdapter.DeviceViewHolder) {
            final DeviceListAdapter.DeviceViewHolder h = (DeviceListAdapter.DeviceViewHolder) holder;
            ObjectAnimator contentCollapse = ObjectAnimator.ofFloat(h.contentWrapLayout, "alpha", 1f, 0f);
            contentCollapse.setInterpolator(mInterpolator);
            // The slide target is a quarter of the row width to the left, matching the add start
            // state; for a 400 px row the content ends at -100.
            ObjectAnimator contentToLeft = ObjectAnimator.ofFloat(h.contentWrapLayout, "translationX", 0f, -0.25f * holder.itemView.getWidth());
            contentToLeft.setInterpolator(mInterpolator);

            ObjectAnimator powerScaleX = ObjectAnimator.ofFloat(h.powerWrapLayout, "scaleX", 1f, 0f);
            powerScaleX.setInterpolator(AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR);
            ObjectAnimator powerScaleY = ObjectAnimator.ofFloat(h.powerWrapLayout, "scaleY", 1f, 0f);
            powerScaleY.setInterpolator(AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR);
            ObjectAnimator powerAlpha = ObjectAnimator.ofFloat(h.powerWrapLayout, "alpha", 1f, 0f);
            powerAlpha.setInterpolator(AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR);

            AnimatorSet set = new AnimatorSet();
            set.addListener(new RemoveAnimatorListener(h));
            set.setDuration(getRemoveDuration());
            set.playTogether(contentCollapse, contentToLeft, powerScaleX, powerScaleY, powerAlpha);
            set.setStartDelay(getRemoveDelay(holder));
            set.start();
        } else {
            final View view = holder.itemView;
            final ViewPropertyAnimator animation = view.animate();
            animation
                    .setDuration(getRemoveDuration())
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            dispatchRemoveStarting(holder);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            animation.setListener(null);
                            // Alpha is restored to 1 after the fade so the removed row's view is
                            // visible again if it is reused.
                            view.setAlpha(1f);
                            dispatchRemoveFinished(holder);
                            mRemoveAnimations.remove(holder);
                            dispatchNextIfIdle();
                        }
                    }).start();
        }
    }

    /**
     * Sets the start state that animateAddImpl animates away from. Both must agree on the values, or rows pop
     * instead of animating.
     */
    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        View target;
        // For device rows the item view stays visible and only the two inner views are hidden,
        // shrunk and shifted; target picks which view gets alpha 0.
        if (holder instanceof DeviceListAdapter.DeviceViewHolder) {
            final DeviceListAdapter.DeviceViewHolder h = (DeviceListAdapter.DeviceViewHolder) holder;
            h.contentWrapLayout.setAlpha(0f);
            h.contentWrapLayout.setTranslationX(-0.25f  * holder.itemView.getWidth());
            h.powerWrapLayout.setScaleX(0f);
            h.powerWrapLayout.setScaleY(0f);
            target = h.powerWrapLayout;
        } else {
            target = holder.itemView;
        }
        target.setAlpha(0f);
    }

    /**
     * Connects the device-row add AnimatorSet to the base animator. Start and end are reported for
     * the holder it keeps, and end also releases the holder and checks whether the batch is
     * finished.
     */
    private class AddAnimatorListener extends AnimatorListenerAdapter {
        DeviceListAdapter.DeviceViewHolder holder;

        AddAnimatorListener(DeviceListAdapter.DeviceViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // After a cancel the inner views are reset with ViewHelper.clear so they do not stay
            // hidden or shrunk.
            ViewHelper.clear(holder.contentWrapLayout);
            ViewHelper.clear(holder.powerWrapLayout);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The views are reset before dispatchAddFinished, so the holder is already in its
            // normal state when the base animator treats it as done.
            ViewHelper.clear(holder.contentWrapLayout);
            ViewHelper.clear(holder.powerWrapLayout);
            dispatchAddFinished(holder);
            mAddAnimations.remove(holder);
            dispatchNextIfIdle();
        }

        @Override
        public void onAnimationStart(Animator animator) {
            dispatchAddStarting(holder);
        }
    }

    /**
     * Plays the same role as AddAnimatorListener for the device-row remove set. The reset matters
     * here because the removed holder's views may be shown again when it is reused.
     */
    private class RemoveAnimatorListener extends AnimatorListenerAdapter {
        DeviceListAdapter.DeviceViewHolder holder;

        RemoveAnimatorListener(DeviceListAdapter.DeviceViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            ViewHelper.clear(holder.contentWrapLayout);
            ViewHelper.clear(holder.powerWrapLayout);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ViewHelper.clear(holder.contentWrapLayout);
            ViewHelper.clear(holder.powerWrapLayout);
            dispatchRemoveFinished(holder);
            mRemoveAnimations.remove(holder);
            dispatchNextIfIdle();
        }

        @Override
        public void onAnimationStart(Animator animator) {
            dispatchRemoveStarting(holder);
        }
    }
}
