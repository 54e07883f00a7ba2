/*
 * Draws a horizontal rainbow bar with a round thumb and maps the thumb's position, a fraction from
 * 0 to 1, to a color blended between fixed stops. Touches set the fraction from the finger's x. A
 * changed color moves the thumb, goes to the saturation bar if set and from it to the value bar if
 * set, and triggers the change listener. Lifting the finger calls the touch-up listener, and
 * setColor goes the other way through getFractionForColor. Both listeners receive newCenterColor,
 * the value last given to setNewCenterColor, rather than the bar's own color.
 */
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class HorColorPicker extends BaseColorPicker {

    /**
     * Stops paired index by index with RAINBOW_POSITIONS; red sits at both ends, so positions 0
     * and 1 give the same color.
     */
    private static final int[] RAINBOW_COLORS = {
            // 0%
            0xFFFF0000,
            // 17%
            0xFFFFFF00,
            // 34%
            0xFF00FF00,
            // 51%
            0xFF00FFFF,
            // 68%
            0xFF0000FF,
            // 85%
            0xFFFF00FF,
            // 100%
            0xFFFF0000
    };

    private static final float[] RAINBOW_POSITIONS = {
            // 0%
            0.0f,
            // 17%
            0.17f,
            // 34%
            0.34f,
            // 51%
            0.51f,
            // 68%
            0.68f,
            // 85%
            0.85f,
            // 100%
            1.00f
    };

    private Paint barPaint;

    private Paint thumbPaint;

    /**
     * Color at the thumb, compared on each touch so an unchanged color skips all updates.
     */
    private int curColor = 0xFFFF0000;

    /**
     * Thumb position as a fraction of the bar, 0 at barStart and 1 at barEnd.
     */
    private float fraction;

    /**
     * Bar thickness; half of it is both the drawn bar's half-height and its corner radius.
     */
    private int barInset;

    /**
     * Half the view height; bar and thumb are centered on it, and it also pads each bar end.
     */
    private int halfHeight;

    /**
     * Bar ends in view x, set in onMeasure from padding, barInset and halfHeight.
     */
    private float barStart;

    private float barEnd;

    private float barLength;

    private int measuredWidth;

    /**
     * Built lazily in onDraw and dropped in onLayout when bounds change, so it follows the current
     * bar ends.
     */
    private LinearGradient barGradient;

    private RectF barRect;

    private float touchX;

    private int thumbRadius;

    private float thumbX;

    private HorColorPicker.OnColorChangeListener onColorChangeListener;

    private HorColorPicker.OnTouchUpListener onTouchUpListener;

    /**
     * Value last passed to setNewCenterColor; the listeners receive this, not curColor.
     */
    private int newCenterColor;

    private SaturationBar saturationBar = null;

    private ValueBar valueBar = null;

    public HorColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int getSizeFromSpec(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);

        int size = View.MeasureSpec.getSize(measureSpec);

        // EXACTLY and AT_MOST use the spec size; UNSPECIFIED gives 0.
        if (mode != View.MeasureSpec.EXACTLY)
            if (mode == View.MeasureSpec.AT_MOST)
                size = Math.max(0, size);
            else
                size = 0;
        return size;
    }

    private void init() {
        this.barPaint = new Paint();
        this.barPaint.setAntiAlias(true);
        this.barPaint.setColor(Color.WHITE);

        DisplayMetrics localDisplayMetrics = getContext().getResources().getDisplayMetrics();
        // 6, 12 and 8 density-independent pixels turned into pixels for the current display.
        this.barInset = Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F, localDisplayMetrics));
        this.halfHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12.0F, localDisplayMetrics));

        this.barRect = new RectF();
        this.thumbRadius = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F,
                localDisplayMetrics));
        this.thumbPaint = new Paint();
        this.thumbPaint.setAntiAlias(true);
        this.thumbPaint.setColor(Color.WHITE);
    }

    private void updateThumbX() {
        // Example: fraction 0.5 with barStart 30 and barEnd 230 gives x 130; the clamps keep
        // fractions outside 0 to 1 on the bar.
        this.thumbX = this.fraction * (this.barEnd - this.barStart) + this.barStart;
        if (this.thumbX < this.barStart) {
            this.thumbX = this.barStart;
            return;
        }
        if (this.thumbX > this.barEnd) {
            this.thumbX = this.barEnd;
        }
    }

    @Override
    public void changeOpacityBarColor(int color) {
    }

    @Override
    public void changeValueBarColor(int color) {
        if (hasValueBar())
            this.valueBar.setColor(color);
    }

    @Override
    public boolean hasOpacityBar() {
        // No opacity bar exists for this picker.
        return false;
    }

    @Override
    public boolean hasValueBar() {
        return this.valueBar != null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops parents from intercepting any event sent to this view, so a scrolling parent
        // doesn't take a horizontal drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void notifyTouchUp() {
        if (this.onTouchUpListener != null)
            this.onTouchUpListener.onTouchUp(this.newCenterColor);
    }

    public void setSaturationBar(SaturationBar bar) {
        this.saturationBar = bar;
    }

    public static abstract interface OnColorChangeListener {
        public abstract void onColorChange(int color);
    }

    public static abstract interface OnTouchUpListener {
        public abstract void onTouchUp(int color);
    }

    public float normalize(float value, float start, float end) {
        // Where value falls between start and end: 0.085 between 0 and 0.17 gives 0.5.
        return (value - start) / (end - start);
    }

    public int getCurColor() {
        return this.curColor;
    }

    public float getOffsetFraction(int start, int end, int color, float range) {
        double d = color - start;
        // Integer distance of color from start, less 0.5, as a share of end - start, scaled to the
        // segment width range.
        return (float) ((d - 0.5D) / (end - start) * range);
    }

    public int getColorForFraction(float value) {
        int last;
        // Values of 1 or more give the last stop; otherwise the first position at or past value
        // picks the segment, and values at or below 0 give the first stop. Example: 0.085 finds
        // 0.17 at index 1, normalizes to 0.5 and blends red and yellow into (255, 128, 0).
        if (value >= 1.0F) {
            last = RAINBOW_COLORS.length - 1;
            return RAINBOW_COLORS[last];
        }

        for (int j = 0; j < RAINBOW_POSITIONS.length; j++) {
            if (value <= RAINBOW_POSITIONS[j]) {
                if (j == 0)
                    return RAINBOW_COLORS[0];

                float f = normalize(value, RAINBOW_POSITIONS[(j - 1)], RAINBOW_POSITIONS[j]);
                return blendColors(RAINBOW_COLORS[(j - 1)], RAINBOW_COLORS[j], f);
            }
        }
        // Reached only for NaN, since any other value below 1 is at most the last position 1.0.
        return -1;
    }

    public int blendColors(int from, int to, float ratio) {

        int fromRed = Color.red(from);
        int fromBlue = Color.blue(from);
        int fromGreen = Color.green(from);
        int toRed = Color.red(to);
        int toBlue = Color.blue(to);
        int toGreen = Color.green(to);
        double redDelta = (toRed - fromRed) * ratio;
        double greenDelta = (toGreen - fromGreen) * ratio;
        double blueDelta = (toBlue - fromBlue) * ratio;
        // Adding 0.5 before the int cast rounds each channel, so 255 * 0.5 = 127.5 from 0 gives
        // 128; alpha is always 255.
        return Color.argb(255, (int) (fromRed + (redDelta + 0.5D)),
                (int) (fromGreen + (greenDelta + 0.5D)), (int) (fromBlue + (blueDelta + 0.5D)));
    }

    // Finds the segment between two rainbow colors that contains the given color.
    public float getFractionForColor(int color) {

        for (int i = 0; i < RAINBOW_COLORS.length - 1; i++) {

            int startColor = RAINBOW_COLORS[i];
            int endColor = RAINBOW_COLORS[(i + 1)];
            // The first segment where the XOR of its endpoints equals the sum of the color's XORs
            // with them is used.
            if ((startColor ^ endColor) != (color ^ startColor) + (color ^ endColor))
                continue;
            boolean reversed = false;
            float start = RAINBOW_POSITIONS[i];
            float end = RAINBOW_POSITIONS[(i + 1)];
            float range = end - start;
            // Colors compare as signed ints; when the start is larger, the offset is measured from
            // the end stop and flipped.
            if (startColor > endColor)
                reversed = true;
            int low;
            int high;
            if (reversed) {
                low = endColor;
                high = startColor;
            } else {
                low = startColor;
                high = endColor;
            }
            // Example: 0xFFFF8000 in the red to yellow segment passes the test (0xFF00 = 0x8000 +
            // 0x7F00), is not reversed, and gives (0x8000 - 0.5) / 0xFF00 * 0.17, about 0.0853.
            float offset = getOffsetFraction(low, high, color, range);
            if (reversed)
                offset = range - offset;
            return offset + start;
        }
        // With no match, updateFromColor gets the first stop from -1 and updateThumbX clamps the
        // thumb to barStart.
        return -1.0F;
    }

    public boolean hasSaturationBar() {
        return this.saturationBar != null;
    }

    public void updateFromColor(int color) {
        // Exact stops skip the search, with red mapped to position 0, not 1. Other colors take the
        // searched fraction and recompute curColor from it, so curColor can differ from the input.
        switch (color) {
            default:
                this.fraction = getFractionForColor(color);
                this.curColor = getColorForFraction(this.fraction);
                return;

            case 0xFFFF0000:
                this.fraction = RAINBOW_POSITIONS[0];
                this.curColor = color;
                return;

            case 0xFFFFFF00:
                this.fraction = RAINBOW_POSITIONS[1];
                this.curColor = color;
                return;

            case 0xFF00FF00:
                this.fraction = RAINBOW_POSITIONS[2];
                this.curColor = color;
                return;

            case 0xFF00FFFF:
                this.fraction = RAINBOW_POSITIONS[3];
                this.curColor = color;
                return;

            case 0xFF0000FF:
                this.fraction = RAINBOW_POSITIONS[4];
                this.curColor = color;
                return;

            case 0xFFFF00FF:
                this.fraction = RAINBOW_POSITIONS[5];
                this.curColor = color;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Half the bar thickness, used as both the bar's half-height and its corner radius.
        float f = this.barInset * 1.0F / 2.0F;
        // A disabled bar drops the gradient and is drawn in the paint's plain white.
        if (!isEnabled()) {
            this.barPaint.setShader(null);
        } else {
            if (this.barGradient == null)
                this.barGradient = new LinearGradient(this.barStart, this.halfHeight - f,
                        this.barEnd, this.halfHeight - f, RAINBOW_COLORS, RAINBOW_POSITIONS,
                        Shader.TileMode.CLAMP);
            this.barPaint.setShader(this.barGradient);
        }
        this.barRect.set(this.barStart, this.halfHeight - f, this.barEnd, this.halfHeight + f);
        canvas.drawRoundRect(this.barRect, f, f, this.barPaint);
        canvas.drawCircle(this.thumbX, this.halfHeight, this.thumbRadius, this.thumbPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {

        // New bounds may move barStart and barEnd, so the gradient is rebuilt on the next draw.
        if (changed)
            this.barGradient = null;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        this.measuredWidth = getSizeFromSpec(widthMeasureSpec);
        // Each end is inset by barInset plus halfHeight and the padding on its side; the height is
        // always twice halfHeight.
        this.barStart = (this.barInset + this.halfHeight + getPaddingLeft());
        this.barEnd = (this.measuredWidth - this.barInset - this.halfHeight - getPaddingRight());
        this.barLength = (this.barEnd - this.barStart);
        updateThumbX();
        setMeasuredDimension(this.measuredWidth, this.halfHeight * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        int action = event.getAction();
        // DOWN and MOVE take the new x. UP fires notifyTouchUp() and reuses the last x, and other actions also
        // reuse it.
        if (action != 0)
            if (action != 1) {
                if (action == 2)
                    this.touchX = event.getX();
            } else {
                notifyTouchUp();
            }
        else {
            this.touchX = event.getX();
        }
        // Maps x to a clamped 0 to 1 fraction: barStart 30, barLength 200 and x 130 give 0.5.
        float f = (this.touchX - this.barStart) / this.barLength;
        if (f < 0.0F)
            f = 0.0F;
        else if (f > 1.0F)
            f = 1.0F;
        int color = getColorForFraction(f);
        // Nothing updates when the rounded color is unchanged, so small moves within one color
        // leave the thumb where it is.
        if (color != this.curColor) {
            this.fraction = f;
            updateThumbX();
            invalidate();
            this.curColor = color;
            // The listener gets newCenterColor, not the color just picked.
            if (this.onColorChangeListener != null)
                this.onColorChangeListener.onColorChange(this.newCenterColor);
            if (hasSaturationBar()) {
                // The value bar takes the saturation bar's color after that bar updates.
                this.saturationBar.setColor(this.curColor);
                if (hasValueBar())
                    this.valueBar.setColor(this.saturationBar.getColor());
            }
        }
        // Every event is claimed while the view is enabled.
        return true;
    }

    public void setColor(int color) {
        // Moves the thumb to the color's fraction without notifying any listener.
        updateFromColor(color);
        updateThumbX();
        invalidate();
    }

    @Override
    public void setNewCenterColor(int color) {
        // Notifies on every call, even when the color is unchanged.
        this.newCenterColor = color;
        if (this.onColorChangeListener != null)
            this.onColorChangeListener.onColorChange(color);
    }

    public void setOnColorChangeListener(HorColorPicker.OnColorChangeListener listener) {
        this.onColorChangeListener = listener;
    }

    public void setOnTouchUpListener(HorColorPicker.OnTouchUpListener listener) {
        this.onTouchUpListener = listener;
    }

}
