// Part of the HoloColorPicker stand-in: the horizontal bar shared by SaturationBar, ValueBar, OpacityBar
// and SVBar. A thumb at position 0..1 picks colorAt(position) from the
// colour the bar was given; moving it tells the picker the new colour.
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

abstract class HoloBar extends View {

    BaseColorPicker picker;
    final float[] hsv = {0f, 1f, 1f};
    float position = 1f;
    private int color = Color.RED;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    /**
     * The bar_length, bar_thickness and bar_orientation_horizontal attributes are not read, so
     * every bar here is horizontal, while the library's bars can also be vertical.
     */
    HoloBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        barPaint.setStrokeWidth(thumbRadius / 2);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    abstract int colorAt(float position);

    public int getColor() {
        return color;
    }

    // The colour the bar is built from; subclasses keep the parts of it they need.
    public void setColor(int color) {
        float[] given = new float[3];
        Color.colorToHSV(color, given);
        take(given);
        changed();
    }

    abstract void take(float[] given);

    void setPosition(float position) {
        this.position = Math.max(0f, Math.min(1f, position));
        changed();
    }

    void changed() {
        color = colorAt(position);
        invalidate();
        if (picker != null) {
            picker.setNewCenterColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = thumbRadius * 1.5f;
        float end = getWidth() - start;
        float y = getHeight() / 2f;
        barPaint.setShader(new LinearGradient(start, y, end, y,
                new int[] {colorAt(0f), colorAt(0.5f), colorAt(1f)}, null, Shader.TileMode.CLAMP));
        canvas.drawLine(start, y, end, y, barPaint);
        thumbPaint.setColor(Color.WHITE);
        float x = start + position * (end - start);
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
        thumbPaint.setColor(color);
        canvas.drawCircle(x, y, thumbRadius * 0.6f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        float start = thumbRadius * 1.5f;
        setPosition((event.getX() - start) / (getWidth() - 2 * start));
        if (event.getAction() == MotionEvent.ACTION_UP && picker != null) {
            picker.notifyTouchUp();
        }
        return true;
    }
}
