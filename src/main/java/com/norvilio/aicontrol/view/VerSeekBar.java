/*
 * A vertical bar that the user drags to set a progress of 1 to 100, filled from the bottom. Touch
 * input moves progressY by each drag's vertical delta and derives progress from it. onDraw fills
 * from progressY down inside a rounded clip, and setProgress goes the other way, from progress to
 * progressY. Listeners hear of changes only on finger up, with touched true, or on setProgress,
 * with touched false.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.StyleableIds;

public class VerSeekBar extends View {
    private int color;
    private int secondColor;
    private boolean dragging;
    private RectF trackRect;
    private Paint paint;
    private RectF progressRect;
    private int progress = 50;
    /**
     * -1 means no position has been set yet; onDraw then derives it from progress.
     */
    private float progressY = -1f;
    private float lastY;
    private Path clipPath;
    private OnProgressChangeListener listener;

    public VerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }
    
    private boolean isInside(float x, float y) {
        return x >= 0 && x <= getWidth()
                && y >= 0 && y <= getHeight();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        color = ContextCompat.getColor(getContext(), android.R.color.white);
        secondColor = ContextCompat.getColor(getContext(), R.color.grayColor);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.verSeekBarAttrIds, 0, 0);
            color = ta.getColor(0, ContextCompat.getColor(getContext(), android.R.color.white));
            secondColor = ta.getColor(1, ContextCompat.getColor(getContext(), R.color.grayColor));
            ta.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        trackRect = new RectF();
        progressRect = new RectF();
        clipPath = new Path();
    }

    /**
     * The drag is relative: the finger's movement since lastY shifts progressY, so the bar does
     * not jump to where the finger first landed. progressY is kept within 0 to height-1, and
     * progress is (height - progressY) * 100 / height clamped to 1..100. With height 200 and
     * progressY 50 that gives 75.
     */
    private void updateProgressByY(float y) {
        float deltaY = y - lastY;
        progressY += deltaY;
        lastY = y;

        if (progressY < 0) {
            progress = 100;
            progressY = 0;
        } else if (progressY > (getHeight() - 1)) {
            progress = 1;
            progressY = getHeight() - 1;
        } else {
            progress = (int) ((double) (getHeight() - progressY) * 100 / getHeight());
        }
        progress = (int) ((double) (getHeight() - progressY) * 100 / getHeight());
        progress = Math.max(progress, 1);
        progress = Math.min(progress, 100);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks parents not to intercept any touch, so a scrolling container does not take vertical
        // drags away from the bar.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public int getByteProgress() {
        // Maps 1..100 onto the byte range with a floor of 1; progress 50 gives 127 and 100 gives
        // 255.
        return Math.max((int) ((double) (getProgress() * 255) / 100), 1);
    }
    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int circleRadius = getWidth() / 2;
        canvas.save();

        trackRect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // A corner radius of half the width rounds the ends of the bar into semicircles.
        clipPath.addRoundRect(trackRect, circleRadius, circleRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        paint.setColor(secondColor);
        canvas.drawRect(trackRect, paint);
        // Recomputing from progress also covers a progressY of 0 set before layout, when height
        // was still 0. For example, progress 50 on a 200 px bar gives 100.
        if (progressY <= 0) {
            progressY = getHeight() - 1.0f * progress * getHeight() / 100;
        }
        paint.setColor(color);
        progressRect.set(0, progressY, getWidth(), getHeight());
        canvas.drawRect(progressRect, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the bounds leaves dragging false, and returning false then stops
                // further events of this gesture from arriving here.
                dragging = isInside(x, y);
                lastY = y;
                // falls through: a touch down inside the bar also updates the progress

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgressByY(y);
                }
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                invalidate();
                if (listener != null) {
                    // Progress is reported once per gesture, on release, not during the drag.
                    listener.onProgressChanged(true, progress);
                }
                break;
        }
        return dragging;
    }

    public void setColorResource(int colorResourceId) {
        color = ContextCompat.getColor(getContext(), colorResourceId);
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = Math.min(Math.max(progress, 1), 100);
        // Converts progress back to pixels; progress 25 on a 200 px bar puts the fill top at 150.
        progressY = getHeight() - 1.0f * this.progress * getHeight() / 100;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(false, this.progress);
        }
    }
    public void setSecondColorResource(int colorResourceId) {
        secondColor = ContextCompat.getColor(getContext(), colorResourceId);
        invalidate();
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(boolean touched, int progress);
    }
}
