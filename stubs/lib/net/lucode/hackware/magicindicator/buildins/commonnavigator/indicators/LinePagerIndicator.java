// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line at the bottom, under the selected
// title; mode 2 gives the line its own width, other modes the title's width. The line jumps to the
// new title, so the interpolators are kept unused.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private View title;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator interpolator) {
    }

    public void setEndInterpolator(Interpolator interpolator) {
    }

    public void setColors(int... colors) {
        // Only the first colour is used; the library blends between the listed colours as pages
        // change.
        paint.setColor(colors[0]);
    }

    @Override
    public void onTitleSelected(View titleView) {
        title = titleView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (title == null) {
            return;
        }
        float center = (title.getLeft() + title.getRight()) / 2f;
        // Any mode but 2 takes the whole title width here, while the library's wrap mode fits the
        // line to the title's content.
        float half = (mode == 2 ? lineWidth : title.getWidth()) / 2f;
        canvas.drawRoundRect(center - half, getHeight() - lineHeight, center + half, getHeight(),
                roundRadius, roundRadius, paint);
    }
}
