/*
 * Custom horizontal slider holding an integer progress from 1 to 100, drawn as a rounded track
 * whose filled part fades from progressColor to accentColor up to a thumb. Colors and an optional
 * thumb bitmap come from XML attributes at construction. onMeasure then fixes the track geometry
 * that onDraw and the touch code read, so both rely on a measure pass having run. A press along
 * the track starts a drag, moves update progress and redraw, and release reports the value to the
 * listener as a drag, while setProgress reports with the drag flag false. Disabled views ignore
 * touches and draw a greyed thumb without the filled part.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.StyleableIds;
import com.norvilio.aicontrol.util.StringUtils;

public class MySeekBar extends View {
    private static final int MAX_VALUE = 100;
    private static final int MIN_VALUE = 1;
    private int accentColor;
    private OnProgressChangeListener listener;
    private int progress = 50;
    private int progressColor;
    private LinearGradient progressShader;
    private boolean showHalo;
    /**
     * Half the thumb box in pixels; it also insets both track ends, sets the halo radius and makes
     * the view height twice this.
     */
    private int thumbHalfSize;
    private Bitmap thumbBitmap;
    private Paint thumbPaint;
    private RectF thumbRect;
    private int thumbInnerRadius;
    private int thumbOuterRadius;
    /**
     * True from a press that landed in the track area until release; it gates move handling and is
     * the value onTouchEvent returns.
     */
    private boolean touchingThumb;
    private int trackColor;
    private Paint trackPaint;
    /**
     * Track geometry in pixels, set in onMeasure; trackY equals thumbHalfSize, so the line runs
     * through the view's vertical middle.
     */
    private int trackEnd;
    private int trackStart;
    private int trackLength;
    private int trackY;
    private int thumbX;

    public interface OnProgressChangeListener {
        void onProgressChanged(boolean isDragging, int value);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Accepts any point across the full track width, widened by thumbHalfSize on each side and
     * within the view height, not just points on the thumb itself.
     */
    private boolean isTouchOnThumb(float x, float y) {
        return x >= (trackStart - thumbHalfSize)
                && x <= (trackEnd + thumbHalfSize)
                && y >= 0
                && y <= getHeight();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        trackColor = ContextCompat.getColor(getContext(), R.color.grayColor);
        progressColor = ContextCompat.getColor(getContext(), R.color.grayColor);
        accentColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
        if (attrs != null) {
            // Indices 0 to 3 below must match the order of entries in
            // StyleableIds.mySeekBarAttrIds.
            TypedArray ta = context.obtainStyledAttributes(
                    attrs, StyleableIds.mySeekBarAttrIds, 0, 0);
            trackColor = ta.getColor(3, ContextCompat.getColor(getContext(), R.color.grayColor));
            progressColor = ta.getColor(1, ContextCompat.getColor(getContext(), R.color.grayColor));
            accentColor = ta.getColor(0, ContextCompat.getColor(getContext(), R.color.colorAccent));
            // Only a BitmapDrawable thumb is used; any other drawable leaves the drawn circles.
            Drawable drawable = ta.getDrawable(2);
            if (drawable instanceof BitmapDrawable) {
                thumbBitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            ta.recycle();
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so these sizes scale with density; at density 3,
        // 9dp gives a thumbHalfSize of 27px.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float trackWidth = TypedValue.applyDimension(1, 7.0f, metrics);
        thumbInnerRadius = (int) TypedValue.applyDimension(1, 5.0f, metrics);
        thumbOuterRadius = (int) TypedValue.applyDimension(1, 8.0f, metrics);
        thumbHalfSize = (int) TypedValue.applyDimension(1, 9.0f, metrics);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(trackWidth);
        // onDraw resets the color and shader before each line, so this initial color does not
        // persist.
        trackPaint.setColor(progressColor);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbRect = new RectF();
    }

    /**
     * Converts a touch x into progress by its share of the track length, then clamps to 1..100;
     * with trackStart 27 and trackLength 500, x 277 gives 250*100/500 = 50, and an x left of the
     * track gives a negative result raised to 1. It only invalidates when the value changes.
     */
    private void updateProgressFromX(float x) {
        showHalo = true;
        int oldProgress = progress;
        if (x < trackStart) {
            progress = MIN_VALUE;
        } else if (x > trackEnd) {
            progress = MAX_VALUE;
        } else {
            progress = (int) (((x - trackStart) * 100.0) / trackLength);
        }
        progress = (int) (((x - trackStart) * 100.0) / trackLength);
        progress = (progress < 1) ? 1 : progress;
        progress = (progress > 100) ? 100 : progress;
        if (progress != oldProgress) {
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from taking over the gesture once it reaches this view, so
        // horizontal drags stay here.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    // Maps the 1..100 progress onto 1..255.
    public int getByteProgress() {
        // The integer cast truncates: progress 50 gives 127.5, returned as 127, and progress 100
        // gives 255.
        int byteVal = (int) ((getProgress() * 255) / 100.0);
        return byteVal < 1 ? 1 : byteVal;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed here so setProgress changes show without a new measure; progress 50 on a
        // 500px track starting at 27 puts the thumb at 277.
        thumbX = (int) (trackStart + trackLength * (progress / 100.0));
        if (isEnabled()) {
            // The gradient spans only the filled part, from trackStart to the thumb, and clamps
            // beyond it.
            progressShader = new LinearGradient(
                    trackStart, trackY, thumbX, trackY,
                    new int[]{progressColor, accentColor}, null,
                    Shader.TileMode.CLAMP);
        }
        // The shader must be cleared first, or the last gradient would paint the whole background
        // track.
        trackPaint.setShader(null);
        trackPaint.setColor(trackColor);
        canvas.drawLine(trackStart, trackY, trackEnd, trackY, trackPaint);
        if (isEnabled()) {
            trackPaint.setShader(progressShader);
            trackPaint.setColor(progressColor);
            canvas.drawLine(trackStart, trackY, thumbX, trackY, trackPaint);
        }
        // Disabled views always use the drawn circles, even when a bitmap is set.
        if (!isEnabled() || thumbBitmap == null) {
            if (showHalo) {
                thumbPaint.setColor(536870912);
                canvas.drawCircle(thumbX, trackY, thumbHalfSize, thumbPaint);
            }
            // An outer ring is drawn at low alpha, then the same color fully opaque for the
            // smaller inner dot drawn over it.
            if (isEnabled()) {
                thumbPaint.setColor(accentColor);
                thumbPaint.setAlpha(50);
            } else {
                thumbPaint.setColor(trackColor);
                thumbPaint.setAlpha(100);
            }
            canvas.drawCircle(thumbX, trackY, thumbOuterRadius, thumbPaint);
            thumbPaint.setAlpha(255);
            canvas.drawCircle(thumbX, trackY, thumbInnerRadius, thumbPaint);
        } else {
            thumbRect.set(
                    thumbX - thumbHalfSize,
                    trackY - thumbHalfSize,
                    thumbX + thumbHalfSize,
                    trackY + thumbHalfSize);
            // The bitmap is scaled into a square of side 2*thumbHalfSize centered on the thumb.
            canvas.drawBitmap(thumbBitmap, null, thumbRect, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // onDraw rebuilds the shader on each enabled draw, so this only drops the one made for
            // the old bounds.
            progressShader = null;
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = StringUtils.getSpecSize(widthSpec);
        // Insetting by thumbHalfSize keeps a thumb at either end inside the view; a width of 554
        // with 27px gives trackStart 27, trackEnd 527 and trackLength 500.
        trackStart = thumbHalfSize;
        trackEnd = width - thumbHalfSize;
        trackLength = trackEnd - trackStart;
        thumbX = (int) (trackStart + trackLength * (progress / 100.0));
        trackY = thumbHalfSize;
        // Height ignores heightSpec and is always twice thumbHalfSize.
        setMeasuredDimension(width, thumbHalfSize * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // The halo is off by default on each event; down and move turn it back on through
        // updateProgressFromX only when the press hit the track area.
        showHalo = false;
        // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        switch (event.getAction()) {
            case 0:
                touchingThumb = isTouchOnThumb(x, y);
                showHalo = touchingThumb;
                if (touchingThumb) {
                    updateProgressFromX(x);
                    break;
                }
                break;
            case 1:
                touchingThumb = false;
                showHalo = false;
                invalidate();
                if (listener != null) {
                    // Only release reports a touch change, flagged as dragging, with the final
                    // value.
                    listener.onProgressChanged(true, progress);
                    break;
                }
                break;
            case 2:
                if (touchingThumb) {
                    updateProgressFromX(x);
                    break;
                }
                break;
        }
        // Returning true on a down that hit keeps the following moves coming to this view; a miss
        // returns false and the rest of the gesture is not delivered here.
        return touchingThumb;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps to 1..100, so 0 becomes 1 and 150 becomes 100, then notifies the listener with
     * isDragging false even when the value is unchanged.
     */
    public void setProgress(int progress) {
        this.progress = progress < 1 ? 1 : progress;
        this.progress = this.progress > 100 ? 100 : this.progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(false, this.progress);
        }
    }

    /**
     * Sets trackColor, which is used for the unfilled track and the disabled thumb.
     */
    public void setSecondColorResource(int colorResId) {
        trackColor = ContextCompat.getColor(getContext(), colorResId);
        invalidate();
    }

    /**
     * The decoded bitmap replaces the drawn circles only while the view is enabled.
     */
    public void setThumbBitmapResource(int resId) {
        thumbBitmap = BitmapFactory.decodeResource(
                getContext().getResources(), resId);
        invalidate();
    }
}
