/*
 * Paints one rounded square from three settings: colour, checked and preview mode. Each setter
 * stores its value and invalidates, and onDraw reads all three on every pass. The fill always
 * draws; an outline follows only when the tile is checked or in preview.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour block of a mode tile: a rounded square in the set colour, ringed in white while
 * checked. In preview mode a grey outline keeps light colours visible on a light dialog.
 */
public class ModeItemBgView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color;
    private boolean checked;
    private boolean previewMode;

    public ModeItemBgView(Context context) {
        super(context);
    }

    public ModeItemBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 2 * getResources().getDisplayMetrics().density;
        // Inset by the full 2dp stroke, so the outline, which straddles the rect's edge, stays
        // inside the view.
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // A 120px square gets corners of radius 20.
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        paint.setStyle(Paint.Style.FILL);
        // The colour starts at 0, fully transparent, so an unset block fills nothing.
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (checked || previewMode) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            // Checked wins over preview: a white ring when checked, a grey outline otherwise.
            paint.setColor(checked ? Color.WHITE : Color.LTGRAY);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
