// Stand-in for the badge library's QBadgeView (q.rorbin.badgeview.QBadgeView). The app sets no
// text or number, so the badge is a dot: bindTarget(target) draws it over the target through the
// target's overlay, placed by gravity and offsets; hide() takes it off again.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gravity = Gravity.TOP | Gravity.END;
    private float radius = dp(4);
    private float offsetX = dp(1);
    private float offsetY = dp(1);
    private View target;

    private final Drawable dot = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            int w = getBounds().width();
            int h = getBounds().height();
            int g = Gravity.getAbsoluteGravity(gravity, target.getLayoutDirection());
            float x = (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? offsetX
                    : (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? w - offsetX : w / 2f;
            float y = (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? offsetY
                    : (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? h - offsetY : h / 2f;
            canvas.drawCircle(x, y, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF0000);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Returns nothing and leaves the target where it is, drawing through its overlay; the
     * library's bindTarget wraps the target in a container of its own and returns the badge.
     */
    public void bindTarget(View view) {
        target = view;
        dot.setBounds(0, 0, view.getWidth(), view.getHeight());
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> dot.setBounds(0, 0, r - l, b - t));
        view.getOverlay().add(dot);
    }

    public void setBadgeGravity(int gravity) {
        this.gravity = gravity;
        dot.invalidateSelf();
    }

    // The dot has no text.
    public void setBadgeTextColor(int color) {
    }

    // The dot has no shadow.
    public void setShowShadow(boolean showShadow) {
    }

    // The dot's radius.
    public void setBadgePadding(float padding, boolean isDp) {
        radius = isDp ? dp(padding) : padding;
        dot.invalidateSelf();
    }

    // The dot's centre, measured from the edges its gravity names.
    public void setGravityOffset(float x, float y, boolean isDp) {
        offsetX = isDp ? dp(x) : x;
        offsetY = isDp ? dp(y) : y;
        dot.invalidateSelf();
    }

    public void setBadgeBackgroundColor(int color) {
        paint.setColor(color);
        dot.invalidateSelf();
    }

    /**
     * The animate flag is ignored and the dot goes at once, where the library animates the hide
     * when the flag is true.
     */
    public void hide(boolean animate) {
        if (target != null) {
            target.getOverlay().remove(dot);
        }
    }
}
