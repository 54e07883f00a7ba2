/*
 * Draws a thick arc, a movable pointer and a center disc, and turns the pointer's angle into a
 * color blended along a bluish, white and yellowish scale that fills the new half of the disc. In
 * a drag, onTouchEvent sets angle through atan2, setAngle keeps it out of the gap at the bottom,
 * and calculateColor turns it into a color. That color also goes to each opacity, value,
 * saturation or saturation-value bar field that is not null. setColor goes the other way, from a
 * color's hue to an angle. The disc's other half holds an old color that a center tap restores,
 * and listeners hear of changed colors during drags and of selections when the finger lifts.
 */
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorTemperaturePicker extends View {

    /**
     * Gradient stops, read in this order both by the arc's SweepGradient and by calculateColor:
     * unit 0 gives the first, 0.5 the white middle, 1 the last.
     */
    private static final int[] TEMPERATURE_COLORS = new int[] { Color.rgb(170, 170, 255),
            Color.rgb(255, 255, 255), Color.rgb(255, 255, 170) };

    private Paint pointerHaloPaint;

    private Paint pointerPaint;

    private Paint centerNewPaint;

    private Paint arcPaint;

    private Paint centerOldPaint;

    private OnColorChangedListener onColorChangedListener;

    private OnColorSelectedListener onColorSelectedListener;

    private RectF centerRect;

    private RectF arcRect;

    /**
     * True only between a touch-down that hit the pointer or the ring and the next up; moves are
     * ignored otherwise.
     */
    private boolean userIsMovingPointer = false;

    private float[] hsv;

    /**
     * Side result of calculateColor; callers read it right after a call to pass the same color on
     * to the bars.
     */
    private int calculatedColor;

    /**
     * Preferred sizes come from attributes and stay fixed; onMeasure derives the live arcRadius,
     * centerRadius and centerHaloRadius from them.
     */
    private int preferredArcRadius;

    private int arcRadius;

    private int arcThickness;

    private int centerHaloRadius;

    private int centerRadius;

    private SVBar saturationValueBar;

    private OpacityBar opacityBar;

    private SaturationBar saturationBar;

    private boolean showCenterOldColor;

    private ValueBar valueBar;

    private int centerOldColor;

    private int pointerHaloRadius;

    private int pointerRadius;

    /**
     * Last color sent to the selected listener, so an unchanged color is not reported twice.
     */
    private int lastSelectedColor;

    private int centerNewColor;

    /**
     * Pointer angle in radians as Math.atan2 gives it in screen coordinates, so positive values
     * lie below the center.
     */
    private float angle;

    /**
     * Offset from the pointer center to where the finger went down, subtracted on each move so the
     * grabbed point stays under the finger.
     */
    private float slopX;

    /**
     * Half the measured side; drawing and touch coordinates are shifted by it so the arc center is
     * the origin.
     */
    private float translationOffset;

    private float slopY;

    private Paint centerPressedPaint;

    /**
     * Sticky snap flags for one drag: clampedLow clears only when the absolute angle falls below
     * 65 degrees and clampedHigh only when it rises above 115, and touch-down clears both.
     */
    private boolean clampedLow;

    private boolean clampedHigh;

    private boolean touchAnywhereOnColorWheel = true;

    private int preferredCenterHaloRadius;

    /**
     * Last color sent to the change listener, so repeated equal colors are not reported again;
     * starts at 0.
     */
    private int lastChangedColor;

    private int preferredCenterRadius;

    private int interpolate(int start, int end, float fraction) {
        // Rounds the step, so fraction 0.5 from 170 to 255 gives 170 + round(42.5) = 213.
        return start + Math.round(fraction * (end - start));
    }

    // Maps the angle to a color of the temperature gradient and remembers it in calculatedColor.
    private int calculateColor(float angle) {
        double d = angle;
        // Shifts the angle by a quarter turn so the bottom of the arc is unit 0, then takes it as
        // a fraction of a full turn, wrapping negatives by adding 1. The start angle -PI/2 gives
        // -0.5 + 1 = 0.5, so p is 1.0, index 1, fraction 0, and the color is the white middle
        // stop.
        float unit = (float) ((d - 1.5707963267948966D) / 6.283185307179586D);
        if (unit < 0.0F)
            unit += 1.0F;
        if (unit <= 0.0F) {
            this.calculatedColor = TEMPERATURE_COLORS[0];
            return TEMPERATURE_COLORS[0];
        }
        if (unit >= 1.0F) {
            this.calculatedColor = TEMPERATURE_COLORS[TEMPERATURE_COLORS.length - 1];
            return TEMPERATURE_COLORS[(TEMPERATURE_COLORS.length - 1)];
        }
        int[] colors = TEMPERATURE_COLORS;

        // p spreads unit over the two gaps between the three stops: unit 0.25 gives p 0.5, halfway
        // between the first stop and white.
        float p = unit * (colors.length - 1);
        int index = (int) p;
        float fraction = p - index;
        int c0 = colors[index];
        int c1 = colors[(index + 1)];
        int a = interpolate(Color.alpha(c0), Color.alpha(c1), fraction);
        int r = interpolate(Color.red(c0), Color.red(c1), fraction);
        int g = interpolate(Color.green(c0), Color.green(c1), fraction);
        int b = interpolate(Color.blue(c0), Color.blue(c1), fraction);

        this.calculatedColor = Color.argb(a, r, g, b);
        return Color.argb(a, r, g, b);
    }

    /**
     * Returns x and y relative to the arc center on the circle of radius arcRadius; onDraw and the
     * touch-down hit test both use it.
     */
    private float[] calculatePointerPosition(float angle) {
        double d = this.arcRadius;
        double radian = angle;
        d *= Math.cos(radian);
        return new float[] { (float) d, (float) (this.arcRadius * Math.sin(radian)) };
    }

    private float getAngleForPosition(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the hue in degrees is used, negated and turned into radians; saturation, value and
        // alpha don't affect the angle.
        double position = hsv[0];
        return (float) Math.toRadians(-position);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.translate(this.translationOffset, this.translationOffset);
        canvas.save();
        // The arc leaves a gap between 65 and 115 degrees at the bottom.
        canvas.rotate(90);
        canvas.drawArc(this.arcRect, 25.0F, 310.0F, false, this.arcPaint);
        float[] pointerPosition = calculatePointerPosition(this.angle);
        // The pointer and center are drawn after restore, in unrotated coordinates matching
        // calculatePointerPosition and the touch math.
        canvas.restore();
        canvas.drawCircle(pointerPosition[0], pointerPosition[1], this.pointerHaloRadius,
                this.pointerHaloPaint);
        canvas.drawCircle(pointerPosition[0], pointerPosition[1], this.pointerRadius,
                this.pointerPaint);
        // Pressed highlight under the center; its alpha is 0 except while a touch on the center is
        // held with the old color shown.
        canvas.drawCircle(0, 0, this.centerHaloRadius, this.centerPressedPaint);
        if (this.showCenterOldColor) {
            // Left half shows the old color and right half the new one; without showCenterOldColor
            // the new color fills the whole disc.
            canvas.drawArc(this.centerRect, 90.0F, 180.0F, true, this.centerOldPaint);
            canvas.drawArc(this.centerRect, 270.0F, 180.0F, true, this.centerNewPaint);
            return;
        }
        canvas.drawArc(this.centerRect, 0.0F, 360.0F, true, this.centerNewPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the arc plus the pointer halo on both sides.
        int intrinsicSize = (this.preferredArcRadius + this.pointerHaloRadius) * 2;
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSize;
        // UNSPECIFIED (neither EXACTLY nor AT_MOST) falls back to
        // the intrinsic size.
        if (widthMode != View.MeasureSpec.EXACTLY)
            if (widthMode == View.MeasureSpec.AT_MOST)
                width = Math.min(intrinsicSize, widthSize);
            else
                width = intrinsicSize;
        int height = intrinsicSize;
        if (heightMode == View.MeasureSpec.EXACTLY)
            height = heightSize;
        else if (heightMode == View.MeasureSpec.AT_MOST)
            height = Math.min(intrinsicSize, heightSize);
        // The view is square, using the smaller side. Example: preferred arc radius 100 and halo
        // 10 give intrinsic 220; with width EXACTLY 300 and height AT_MOST 180 the side is 180,
        // arcRadius is 80, and a preferred center radius of 50 scales to 40.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        this.translationOffset = (min * 0.5F);
        this.arcRadius = (min / 2 - this.pointerHaloRadius);
        this.arcRect.set(-this.arcRadius, -this.arcRadius, this.arcRadius, this.arcRadius);
        int radius = (int) (this.preferredCenterRadius
                * ((float) this.arcRadius / this.preferredArcRadius));
        this.centerRadius = radius;
        this.centerHaloRadius = (int) (this.preferredCenterHaloRadius
                * ((float) this.arcRadius / this.preferredArcRadius));
        this.centerRect.set(-radius, -radius, radius, radius);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        // Keys must match onSaveInstanceState. The new color isn't saved but recomputed from the
        // clamped angle, and setNewCenterColor reports it to the change listener if it differs
        // from the last one reported.
        super.onRestoreInstanceState(bundle.getParcelable("parent"));
        this.angle = bundle.getFloat("angle");
        setAngle();
        setOldCenterColor(bundle.getInt("color"));
        this.showCenterOldColor = bundle.getBoolean("showColor");
        int color = calculateColor(this.angle);
        this.pointerPaint.setColor(color);
        setNewCenterColor(color);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("parent", parcelable);
        bundle.putFloat("angle", this.angle);
        bundle.putInt("color", this.centerOldColor);
        bundle.putBoolean("showColor", this.showCenterOldColor);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asks the parent not to intercept for the gesture; only the paths below that return false
        // hand it back.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX() - this.translationOffset;
        float y = event.getY() - this.translationOffset;
        int action = event.getAction();
        // 0, 1, 2 and 3 are MotionEvent's down, up, move and cancel actions; any other action
        // returns true with nothing changed.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action == 3) {
                        // Cancel still reports the current color as selected if it changed since
                        // the last selection.
                        if (this.onColorSelectedListener != null
                                && this.centerNewColor != this.lastSelectedColor) {
                            this.onColorSelectedListener.onColorSelected(this.centerNewColor);
                            this.lastSelectedColor = this.centerNewColor;
                            return true;
                        }
                    }
                    return true;
                } else if (this.userIsMovingPointer) {
                    this.angle = ((float) Math.atan2(y - this.slopY, x - this.slopX));
                    setAngle();
                    this.pointerPaint.setColor(calculateColor(this.angle));
                    int newColor = calculateColor(this.angle);
                    this.centerNewColor = newColor;
                    setNewCenterColor(newColor);
                    // The bars receive calculatedColor, which the calculateColor calls just above
                    // have set.
                    OpacityBar opacity = this.opacityBar;
                    if (opacity != null)
                        opacity.setColor(this.calculatedColor);
                    ValueBar value = this.valueBar;
                    if (value != null)
                        value.setColor(this.calculatedColor);
                    SaturationBar saturation = this.saturationBar;
                    if (saturation != null)
                        saturation.setColor(this.calculatedColor);
                    SVBar saturationValue = this.saturationValueBar;
                    if (saturationValue != null)
                        saturationValue.setColor(this.calculatedColor);
                    invalidate();
                    return true;
                }
            } else {
                this.userIsMovingPointer = false;
                this.centerPressedPaint.setAlpha(0);
                if (this.onColorSelectedListener != null
                        && this.centerNewColor != this.lastSelectedColor) {
                    this.onColorSelectedListener.onColorSelected(this.centerNewColor);
                    this.lastSelectedColor = this.centerNewColor;
                }
                invalidate();
                // A lift inside the center square returns false when the old color is hidden,
                // leaving the event unclaimed; otherwise the up is consumed.
                if (x >= -this.centerRadius && x <= this.centerRadius && y >= -this.centerRadius
                        && y <= this.centerRadius) {
                    if (!this.showCenterOldColor) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            // Each new touch clears the snap flags, so a drag never inherits a snap from the
            // previous one.
            this.clampedLow = false;
            this.clampedHigh = false;
            float[] position = calculatePointerPosition(this.angle);
            float subtractY = position[0] - this.pointerHaloRadius;
            // Hit test on the square around the pointer halo, not a circle.
            if (x >= subtractY && x <= position[0] + this.pointerHaloRadius) {
                subtractY = position[1] - this.pointerHaloRadius;
                if (y >= subtractY && y <= position[1] + this.pointerHaloRadius) {
                    this.slopX = x - position[0];
                    this.slopY = y - position[1];
                    this.userIsMovingPointer = true;
                    invalidate();
                    return true;
                }
            }

            if (x >= -this.centerRadius && x <= this.centerRadius && y >= -this.centerRadius
                    && y <= this.centerRadius) {
                // A touch anywhere in the center square, with the old color shown, makes it
                // current again through setColor and shows the highlight until the finger lifts.
                if (this.showCenterOldColor) {
                    this.centerPressedPaint.setAlpha(80);
                    setColor(getOldCenterColor());
                    invalidate();
                    return true;
                }
                // With no old color shown the center is not interactive, and the parent may take
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }

            // A touch within one halo radius of the arc starts a drag without moving the pointer;
            // the pointer follows on the next move.
            double sqrt = x * x + y * y;
            if (Math.sqrt(sqrt) <= this.arcRadius + this.pointerHaloRadius
                    && Math.sqrt(sqrt) >= this.arcRadius - this.pointerHaloRadius
                    && this.touchAnywhereOnColorWheel) {
                this.userIsMovingPointer = true;
                invalidate();
                return true;
            }
        }
        getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }

    // Keeps the pointer out of the gap between 65 and 115 degrees, snapping it to the nearer end.
    private void setAngle() {
        // Example: a finger at 80 degrees with no flag set snaps to 65 and sets clampedLow; moving
        // on to 100 still gives 65 until the absolute angle drops below 65. A finger at 100 with
        // no flag snaps to 115.
        double degrees = Math.toDegrees(this.angle);
        if (Math.abs(degrees) < 65.0) {
            this.clampedLow = false;
        } else if (Math.abs(degrees) > 115.0) {
            this.clampedHigh = false;
        }

        double radians;
        if (!this.clampedLow) {
            boolean high = this.clampedHigh;
            if (high || !(degrees > 65.0) || !(degrees <= 90.0)) {
                // With no flag set, angles outside 65 to 115, including every negative angle,
                // leave angle unchanged.
                if (!high && (!(degrees > 90.0) || !(degrees < 115.0))) {
                    return;
                }
                this.clampedHigh = true;
                radians = Math.toRadians(115.0);
            } else {
                this.clampedLow = true;
                this.clampedHigh = false;
                radians = Math.toRadians(65.0);
            }
        } else {
            this.clampedLow = true;
            this.clampedHigh = false;
            radians = Math.toRadians(65.0);
        }
        this.angle = (float) radians;
    }

    public void setColor(int color) {
        // The pointer takes calculatedColor for the clamped hue angle, while the center shows the
        // given color itself.
        this.angle = getAngleForPosition(color);
        setAngle();

        this.pointerPaint.setColor(calculateColor(this.angle));
        if (this.opacityBar != null) {
            this.opacityBar.setColor(this.calculatedColor);
            // The opacity bar takes the given color's alpha.
            this.opacityBar.setOpacity(Color.alpha(color));
        }

        if (this.saturationValueBar != null) {
            Color.colorToHSV(color, this.hsv);
            this.saturationValueBar.setColor(this.calculatedColor);
            float[] values = this.hsv;
            // The saturation-value bar receives saturation when it is below value, value when it
            // is above, and neither when the two are equal.
            if (values[1] < values[2])
                this.saturationValueBar.setSaturation(this.hsv[1]);
            else if (this.hsv[1] > this.hsv[2])
                this.saturationValueBar.setValue(this.hsv[2]);
        }

        if (this.saturationBar != null) {
            Color.colorToHSV(color, this.hsv);
            this.saturationBar.setColor(this.calculatedColor);
            this.saturationBar.setSaturation(this.hsv[1]);
        }

        ValueBar bar = this.valueBar;
        // When a saturation bar exists, the value bar gets only the value, not the base color.
        if ((bar != null) && (this.saturationBar == null)) {
            Color.colorToHSV(color, this.hsv);
            this.valueBar.setColor(this.calculatedColor);
            this.valueBar.setValue(this.hsv[2]);
        } else if (bar != null) {
            Color.colorToHSV(color, this.hsv);
            this.valueBar.setValue(this.hsv[2]);
        }

        setNewCenterColor(color);
    }

    public void setNewCenterColor(int color) {
        this.centerNewColor = color;
        this.centerNewPaint.setColor(color);
        // An old color of 0 takes the new color as well.
        if (this.centerOldColor == 0) {
            this.centerOldColor = color;
            this.centerOldPaint.setColor(color);
        }
        // The change listener fires only when the color differs from the last one it received.
        if (this.onColorChangedListener != null && color != this.lastChangedColor) {
            this.onColorChangedListener.onColorChanged(color);
            this.lastChangedColor = color;
        }
        invalidate();
    }

    public void setOldCenterColor(int color) {
        this.centerOldColor = color;
        this.centerOldPaint.setColor(color);
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.onColorChangedListener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
    }

    public void setShowOldCenterColor(boolean show) {
        this.showCenterOldColor = show;
        invalidate();
    }

    public ColorTemperaturePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.HoloColorPicker, defStyle, 0);
        Resources resources = getContext().getResources();
        this.arcThickness = typedArray.getDimensionPixelSize(R.styleable.HoloColorPicker_holo_arc_thickness,
                resources.getDimensionPixelSize(R.dimen.holo_arc_thickness));
        this.arcRadius = typedArray.getDimensionPixelSize(R.styleable.HoloColorPicker_holo_arc_radius,
                resources.getDimensionPixelSize(R.dimen.holo_arc_radius));
        this.preferredArcRadius = this.arcRadius;
        this.preferredCenterRadius = typedArray.getDimensionPixelSize(R.styleable.HoloColorPicker_holo_center_radius,
                resources.getDimensionPixelSize(R.dimen.holo_center_radius));
        this.centerRadius = this.preferredCenterRadius;
        this.preferredCenterHaloRadius = typedArray.getDimensionPixelSize(R.styleable.HoloColorPicker_holo_center_halo_radius,
                resources.getDimensionPixelSize(R.dimen.holo_center_halo_radius));
        this.centerHaloRadius = this.preferredCenterHaloRadius;
        this.pointerRadius = typedArray.getDimensionPixelSize(R.styleable.HoloColorPicker_holo_pointer_radius,
                resources.getDimensionPixelSize(R.dimen.holo_pointer_radius));
        this.pointerHaloRadius = typedArray.getDimensionPixelSize(R.styleable.HoloColorPicker_holo_pointer_halo_radius,
                resources.getDimensionPixelSize(R.dimen.holo_pointer_halo_radius));
        typedArray.recycle();
        // Starts the pointer at -PI/2, straight up, which calculateColor maps to the white middle
        // stop; the new and old colors start there too.
        this.angle = ((float) -Math.PI / 2F);
        SweepGradient gradient = new SweepGradient(0, 0, TEMPERATURE_COLORS, null);
        this.arcPaint = new Paint(1);
        this.arcPaint.setShader(gradient);
        this.arcPaint.setStrokeCap(Paint.Cap.ROUND);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setStrokeWidth(this.arcThickness);
        this.pointerHaloPaint = new Paint(1);
        this.pointerHaloPaint.setColor(Color.rgb(221, 221, 221));
        this.pointerHaloPaint.setAlpha(187);
        this.centerPressedPaint = new Paint(1);
        this.centerPressedPaint.setColor(-7829368);
        // Invisible until a touch on the center raises the alpha to 80.
        this.centerPressedPaint.setAlpha(0);
        this.pointerPaint = new Paint(1);
        this.pointerPaint.setColor(calculateColor(this.angle));
        this.centerNewPaint = new Paint(1);
        this.centerNewPaint.setColor(calculateColor(this.angle));
        this.centerNewPaint.setStyle(Paint.Style.FILL);
        this.centerOldPaint = new Paint(1);
        this.centerOldPaint.setColor(calculateColor(this.angle));
        this.centerOldPaint.setStyle(Paint.Style.FILL);

        this.centerRect = new RectF();
        this.arcRect = new RectF();
        this.hsv = new float[3];
        this.centerNewColor = calculateColor(this.angle);
        this.centerOldColor = calculateColor(this.angle);
        this.showCenterOldColor = true;
    }

    /**
     * Takes view coordinates, shifts them to the center origin and tests the same square around
     * the center disc that onTouchEvent uses.
     */
    public boolean isInCenter(int x, int y) {
        float dx = x - this.translationOffset;
        float dy = y - this.translationOffset;
        int radius = this.centerRadius;
        return (dx >= -radius) && (dx <= radius) && (dy >= -radius) && (dy <= radius);
    }

    public int getColor() {
        return this.centerNewColor;
    }

    public int getOldCenterColor() {
        return this.centerOldColor;
    }

    public OnColorChangedListener getOnColorChangedListener() {
        return this.onColorChangedListener;
    }

    public OnColorSelectedListener getOnColorSelectedListener() {
        return this.onColorSelectedListener;
    }

    public boolean getShowOldCenterColor() {
        return this.showCenterOldColor;
    }

    public boolean getTouchAnywhereOnColorWheel() {
        return this.touchAnywhereOnColorWheel;
    }

    public void setTouchAnywhereOnColorWheelEnabled(boolean enabled) {
        this.touchAnywhereOnColorWheel = enabled;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public interface OnColorSelectedListener {

        public void onColorSelected(int color);
    }
}
