// Stand-in for the CircleProgressView library's CircleProgressView: a ring filled to value of 100
// with centre text (percent, with or without its unit, or a given text). spin() turns a short arc
// round until setValueAnimated() animates the fill to a value; the listener hears each state change.
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value;
    private float spinAngle;
    private String text = "";
    private TextMode textMode = TextMode.PERCENT;
    private boolean unitVisible = true;
    private boolean showTextWhileSpinning;
    private AnimationState state = AnimationState.IDLE;
    private AnimationStateChangedListener listener;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        // The library's own layout attributes are not read, so stroke width and colours stay
        // fixed.
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF333333);
    }

    public float getCurrentValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextMode(TextMode textMode) {
        this.textMode = textMode;
        invalidate();
    }

    public void setUnitVisible(boolean unitVisible) {
        this.unitVisible = unitVisible;
        invalidate();
    }

    public void setShowTextWhileSpinning(boolean show) {
        showTextWhileSpinning = show;
        invalidate();
    }

    public void setOnAnimationStateChangedListener(AnimationStateChangedListener listener) {
        this.listener = listener;
    }

    private void setState(AnimationState state) {
        this.state = state;
        if (listener != null) {
            listener.onAnimationStateChanged(state);
        }
    }

    public void spin() {
        stop();
        setState(AnimationState.SPINNING);
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            spinAngle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setValueAnimated(float to, long duration) {
        boolean wasSpinning = state == AnimationState.SPINNING;
        stop();
        setState(wasSpinning ? AnimationState.START_ANIMATING_AFTER_SPINNING : AnimationState.ANIMATING);
        animator = ValueAnimator.ofFloat(value, to);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            value = (float) a.getAnimatedValue();
            invalidate();
            if (a.getAnimatedFraction() >= 1f && animator == a) {
                animator = null;
                setState(AnimationState.IDLE);
            }
        });
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        ringPaint.setColor(0xFFEEEEEE);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFF3F51B5);
        boolean spinning = state == AnimationState.SPINNING;
        if (spinning) {
            canvas.drawArc(oval, spinAngle - 90, 60, false, ringPaint);
        } else {
            // The maximum is fixed at 100 here, while the library's maximum can be changed with
            // setMaxValue.
            canvas.drawArc(oval, -90, 360 * value / 100f, false, ringPaint);
        }
        if (spinning && !showTextWhileSpinning) {
            return;
        }
        String shown = textMode == TextMode.TEXT ? text
                : Math.round(value) + (unitVisible ? "%" : "");
        textPaint.setTextSize(size / 6);
        canvas.drawText(shown, size / 2, size / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
