// Stand-in for HoloColorPicker's ColorPicker: a hue ring with a pointer around a centre showing the
// picked colour (the one last given to setColor on the left half when shown). The hue goes through the saturation and
// value bars to the centre; when a touch on the ring or a bar ends, its OnColorChangedWhileTouchUpListener is told.
// Touches on the centre are left to the parent; isPointInCenter(x, y) tells whether a point is on the centre.
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

public class ColorPicker extends BaseColorPicker {

    public interface OnColorChangedWhileTouchUpListener {
        void onColorChangedWhileTouchUp(int color);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pointerRadius;
    private float ringRadius;
    private float centerRadius;
    private float angle;
    private int newColor = Color.RED;
    private int oldColor = Color.RED;
    private boolean showOldColor = true;
    private boolean moving;
    private SaturationBar saturationBar;
    private ValueBar valueBar;
    private OnColorChangedWhileTouchUpListener listener;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every size follows from this 12 dp pointer radius and the holo_* attributes of the
        // HoloColorPicker styleable are never read, though the library sizes its wheel from them.
        pointerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(pointerRadius);
        // Screen angles grow clockwise and hue grows counter-clockwise: 0 red, 60 yellow, 120 green, ...
        ringPaint.setShader(new SweepGradient(0, 0, new int[] {Color.RED, Color.MAGENTA, Color.BLUE,
                Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED}, null));
    }

    private float hue() {
        float hue = (float) -Math.toDegrees(angle) % 360f;
        return hue < 0 ? hue + 360f : hue;
    }

    // The ring's colour under the pointer goes through the bars to the centre.
    private void hueChanged() {
        int hueColor = Color.HSVToColor(new float[] {hue(), 1f, 1f});
        if (saturationBar != null) {
            saturationBar.setColor(hueColor);
        } else if (valueBar != null) {
            valueBar.setColor(hueColor);
        } else {
            setNewCenterColor(hueColor);
        }
        invalidate();
    }

    // In view coordinates.
    public boolean isPointInCenter(int x, int y) {
        return Math.abs(x - getWidth() / 2f) <= centerRadius && Math.abs(y - getHeight() / 2f) <= centerRadius;
    }

    public int getColor() {
        return newColor;
    }

    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        angle = (float) -Math.toRadians(hsv[0]);
        if (saturationBar != null) {
            saturationBar.position = hsv[1];
        }
        if (valueBar != null) {
            valueBar.position = hsv[2];
        }
        hueChanged();
        oldColor = color;
        setNewCenterColor(color);
    }

    public void setShowOldCenterColor(boolean show) {
        showOldColor = show;
        invalidate();
    }

    public void setOnColorChangedWhileTouchUpListener(OnColorChangedWhileTouchUpListener listener) {
        this.listener = listener;
    }

    public void addSaturationBar(SaturationBar bar) {
        saturationBar = bar;
        bar.setColorPicker(this);
        hueChanged();
    }

    public void addValueBar(ValueBar bar) {
        valueBar = bar;
        bar.picker = this;
        hueChanged();
    }

    /**
     * This does nothing and hasOpacityBar() is false, because no opacity bar or SVBar can be added
     * here, while the library's picker has addOpacityBar and addSVBar.
     */
    @Override
    public void changeOpacityBarColor(int color) {
    }

    @Override
    public void changeValueBarColor(int color) {
        if (valueBar != null) {
            valueBar.setColor(color);
        }
    }

    @Override
    public boolean hasOpacityBar() {
        return false;
    }

    @Override
    public boolean hasValueBar() {
        return valueBar != null;
    }

    @Override
    public void notifyTouchUp() {
        if (listener != null) {
            listener.onColorChangedWhileTouchUp(newColor);
        }
    }

    @Override
    public void setNewCenterColor(int color) {
        newColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (pointerRadius * 20);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
        ringRadius = size / 2f - pointerRadius;
        centerRadius = ringRadius * 0.6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawCircle(0, 0, ringRadius, ringPaint);
        float px = (float) (ringRadius * Math.cos(angle));
        float py = (float) (ringRadius * Math.sin(angle));
        paint.setColor(Color.WHITE);
        canvas.drawCircle(px, py, pointerRadius, paint);
        paint.setColor(Color.HSVToColor(new float[] {hue(), 1f, 1f}));
        canvas.drawCircle(px, py, pointerRadius * 0.7f, paint);
        paint.setColor(newColor);
        canvas.drawCircle(0, 0, centerRadius, paint);
        if (showOldColor) {
            paint.setColor(oldColor);
            canvas.drawArc(-centerRadius, -centerRadius, centerRadius, centerRadius, 90, 180, true, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - getWidth() / 2f;
        float y = event.getY() - getHeight() / 2f;
        switch (event.getAction()) {
            // Only a press on the ring band starts a drag and a press on the centre returns false,
            // while the library's picker restores its old colour when the old-colour half is
            // pressed.
            case MotionEvent.ACTION_DOWN:
                moving = Math.abs(Math.hypot(x, y) - ringRadius) <= pointerRadius * 1.5f;
                if (!moving) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                if (moving) {
                    notifyTouchUp();
                }
                moving = false;
                return true;
        }
        angle = (float) Math.atan2(y, x);
        hueChanged();
        return true;
    }
}
