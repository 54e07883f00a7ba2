// Stand-in for the WheelPicker library's WheelPicker: a vertical wheel showing the selected item in
// the middle with its neighbours above and below; dragging up or down moves the selection one item
// per row height. The items come from the layout's android:entries (a string array).
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WheelPicker extends View {

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence[] items = new CharSequence[0];
    private int selected;
    private float downY;
    private int downSelected;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library reads its items from wheel_data or setData, but here only android:entries is
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            items = entries;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, items.length - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (CharSequence item : items) {
            widest = Math.max(widest, paint.measureText(item.toString()));
        }
        setMeasuredDimension(resolveSize((int) (widest + rowHeight()), widthMeasureSpec),
                resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int d = -VISIBLE_ROWS / 2; d <= VISIBLE_ROWS / 2; d++) {
            int i = selected + d;
            if (i < 0 || i >= items.length) {
                continue;
            }
            paint.setColor(d == 0 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(items[i].toString(), getWidth() / 2f, baseline + d * row, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downSelected = selected;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            // The selection follows the finger with no fling or snapping, and no
            // OnItemSelectedListener is told.
            setSelectedItemPosition(downSelected + Math.round((downY - event.getY()) / rowHeight()));
        }
        return true;
    }
}
