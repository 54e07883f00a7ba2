// Stand-in for the TextDrawable library's TextDrawable under the short name the app uses
// (b.a.a.a_2): the text drawn in white on a coloured circle (or rectangle). a() gives the builder.
package b.a.a;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class a_2 extends Drawable {

    private final String text;
    private final boolean round;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    a_2(String text, boolean round, int color) {
        this.text = text;
        this.round = round;
        shapePaint.setColor(color);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    // ≈ builder()
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        // Builds the drawable for text; round draws a circle, else a rectangle.
        public a_2 a(String text, boolean round, int color) {
            return new a_2(text, round, color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        if (round) {
            canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), Math.min(r.width(), r.height()) / 2f, shapePaint);
        } else {
            canvas.drawRect(r, shapePaint);
        }
        if (text != null) {
            textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
            float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, r.exactCenterX(), y, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
