/*
 * Draws a ring of 180 ticks with a knob and changes its angle in three ways: drags on the ring,
 * the one-step turn and setCurMode. All three go through moveTo, which alone writes angle, redraws
 * and calls the immediate listener once for each changed value. notifyChange then compares the
 * angle with the one saved when the move began and calls the change listener only if they differ.
 * For a drag, that start is saved on ACTION_DOWN in dragStartAngle and reported on ACTION_UP or
 * ACTION_CANCEL, so the down must be taken for the rest of the gesture to arrive.
 */
package com.norvilio.aicontrol.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring of 180 mode ticks, two degrees per mode, with a knob at the current angle (0 at the top,
 * clockwise). Dragging the knob round the ring reports every step to the immediate listener and
 * the final angle to the change listener; both get the angle before and after.
 */
public class CircleDial extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChangeListener immediateListener;
    private OnChangeListener changeListener;
    /**
     * Knob angle in degrees, clockwise from the top; mode n sits at 2*(n-1), so 0 is mode 1 and
     * 358 is mode 180.
     */
    private int angle;
    /**
     * Angle when the current drag began; it is read only on ACTION_UP or ACTION_CANCEL.
     */
    private int dragStartAngle;
    private boolean notScroll;

    public interface OnChangeListener {
        void onChange(CircleDial dial, int preAngle, int curAngle);
    }

    public CircleDial(Context context) {
        this(context, null);
    }

    public CircleDial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImmediatelyChangeListener(OnChangeListener listener) {
        immediateListener = listener;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Turns to the mode with this 0-based index. Animated, the turn is reported like a drag;
     * otherwise it is silent.
     */
    public void setCurMode(int index, boolean anim) {
        // Index 5 gives 10 degrees, which getCurMode reads back as mode 6; the % 360 wraps index
        // 180 back to 0.
        int target = index * 2 % 360;
        if (!anim) {
            angle = target;
            invalidate();
            return;
        }
        // Saved before the animator starts, so the end report spans the whole turn and not just
        // the last frame.
        int pre = angle;
        // The animated values are plain integers between the two numbers, so the angle can be odd
        // in the middle of a turn; only the end value sits on the two-degree grid.
        ValueAnimator animator = ValueAnimator.ofInt(angle, target);
        animator.setDuration(300);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so an interrupted turn still reports
                // how far it got.
                notifyChange(pre);
            }
        });
        animator.start();
    }

    /**
     * The mode number (1..180) under the knob.
     */
    public int getCurMode() {
        // Integer division: angles 10 and 11 both read as mode 6.
        return angle / 2 + 1;
    }

    public int getAngle() {
        return angle;
    }

    /**
     * While set, the dial ignores drags.
     */
    public void setNotScrollMode(boolean notScroll) {
        this.notScroll = notScroll;
    }

    /**
     * One mode step: 1 turns to the next mode, 2 to the previous one. Reported like a drag.
     */
    public void turn(int direction) {
        int pre = angle;
        // Adding 358 steps back two degrees without going negative, so from 0 this gives 358; any
        // direction other than 1 steps back.
        moveTo((angle + (1 == direction ? 2 : 358)) % 360);
        notifyChange(pre);
    }

    private void moveTo(int newAngle) {
        // Equal angles stop here, so listeners never hear a non-move; a drag that stays inside one
        // two-degree cell reports nothing.
        if (newAngle == angle) {
            return;
        }
        int pre = angle;
        angle = newAngle;
        invalidate();
        if (immediateListener != null) {
            immediateListener.onChange(this, pre, angle);
        }
    }

    private void notifyChange(int pre) {
        // A drag or turn that ends where it began tells the change listener nothing.
        if (pre != angle && changeListener != null) {
            changeListener.onChange(this, pre, angle);
        }
    }

    private float radius() {
        // Half the shorter side, so the ring fits inside a view that is not square.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        float density = getResources().getDisplayMetrics().density;
        // Knob radius of 6dp; the knob's centre runs on the circle r - knob, so the knob just
        // touches the view's edge.
        float knob = 6 * density;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(density);
        for (int a = 0; a < 360; a += 2) {
            // a longer tick every ten modes
            float inner = r - knob * (a % 20 == 0 ? 2.5f : 1.5f);
            double rad = Math.toRadians(a);
            float sin = (float) Math.sin(rad);
            float cos = (float) Math.cos(rad);
            // Ticks use x = sin and y = -cos, the same top-zero clockwise frame as touchAngle, so
            // a tick drawn at a lines up with a touch read as a.
            canvas.drawLine(cx + inner * sin, cy - inner * cos, cx + (r - knob) * sin, cy - (r - knob) * cos, paint);
        }
        double rad = Math.toRadians(angle);
        float knobR = r - knob;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx + knobR * (float) Math.sin(rad), cy - knobR * (float) Math.cos(rad), knob, paint);
    }

    /**
     * Only touches on the ring are taken, so the dial's centre stays free for what lies under it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches inside 60% of the radius are declined, and the rest of that gesture goes
                // elsewhere; on a dial 200px wide, that is anything within 60px of the centre.
                if (notScroll || Math.hypot(dx, dy) < radius() * 0.6) {
                    return false;
                }
                // Saved before moveTo changes the angle, so the change listener later gets the
                // angle from before the drag.
                dragStartAngle = angle;
                moveTo(touchAngle(dx, dy));
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(touchAngle(dx, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports once per gesture; a cancelled drag keeps the angle it reached.
                notifyChange(dragStartAngle);
                return true;
            default:
                return true;
        }
    }

    /**
     * The angle of the point, clockwise from the top, on the two-degree grid.
     */
    private static int touchAngle(float dx, float dy) {
        // atan2(dx, -dy) puts 0 at the top and grows clockwise because screen y grows downward: a
        // point to the right gives 90, a point to the left gives -90.
        double degrees = Math.toDegrees(Math.atan2(dx, -dy));
        // Rounds to the nearest even degree and lifts negatives into range: -90 gives round(-45)*2
        // = -90, then +360 = 270; 179 gives round(89.5)*2 = 180.
        return ((int) Math.round(degrees / 2) * 2 + 360) % 360;
    }
}
