/*
 * Draws four square blocks in equal cells across its width and keeps their contents in two
 * parallel arrays, values and colors, indexed by block. Writes from drops and addColor go through
 * put, which refuses a value already in the same array, stores it, redraws and tells the
 * block-value listener; the plain setters and reset write silently. blockAt turns a local point
 * into a block index or -1, and the drop methods, isOverBlock and touch handling all share it.
 * Because blockAt and onDraw both use blockRect, hit testing matches what is painted.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 * A row of four favourite blocks. A block holds a mode (drawn as its number) or a colour; value
 * and colour 0 mean empty. Listeners get the block position (0..3), its mode value and its colour.
 * Coordinates passed in are local to this view.
 */
public class DesiredModeLayout extends View {
    private static final int BLOCKS = 4;
    private static final int MODE_COLOR = Color.parseColor("#38F8D4");

    /**
     * A block counts as empty only when both its value and its colour are 0.
     */
    private final int[] values = new int[BLOCKS];
    private final int[] colors = new int[BLOCKS];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnModeClickListener modeClickListener;
    private OnBlockValueChangedListener blockValueChangedListener;
    /**
     * Block under the last ACTION_DOWN, or -1; a click needs the up on the same block.
     */
    private int downBlock = -1;

    public interface OnModeClickListener {
        void onModeClick(int position, int value, int color);
    }

    public interface OnBlockValueChangedListener {
        void onBlockValueChanged(int position, int value, int color);
    }

    public DesiredModeLayout(Context context) {
        this(context, null);
    }

    public DesiredModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnModeClickListener(OnModeClickListener listener) {
        modeClickListener = listener;
    }

    public void setOnBlockValueChangedListener(OnBlockValueChangedListener listener) {
        blockValueChangedListener = listener;
    }

    /**
     * Empties every block without telling the listeners.
     */
    public void reset() {
        Arrays.fill(values, 0);
        Arrays.fill(colors, 0);
        invalidate();
    }

    public void setBlockColor(int index, int color) {
        // index must be 0..3, since the arrays have four slots.
        colors[index] = color;
        invalidate();
    }

    public void setBlockValue(int index, int value) {
        values[index] = value;
        invalidate();
    }

    public boolean isOverBlock(int x, int y) {
        return blockAt(x, y) >= 0;
    }

    /**
     * Puts the colour in the block under (x, y) and reports it. Returns false only when the
     * colour already is a favourite; a drop beside the blocks changes nothing.
     */
    public boolean dropColor(int color, int x, int y) {
        return put(colors, blockAt(x, y), color);
    }

    /**
     * Same as dropColor, for a mode value.
     */
    public boolean dropMode(int value, int x, int y) {
        return put(values, blockAt(x, y), value);
    }

    /**
     * Puts the colour in the first empty block, if any. Returns false only when the colour already
     * is a favourite.
     */
    boolean addColor(int color) {
        int empty = 0;
        // Finds the first block with neither a value nor a colour; a block holding only a mode
        // counts as full.
        while (empty < BLOCKS && (colors[empty] != 0 || values[empty] != 0)) {
            empty++;
        }
        // With no empty block, -1 makes put check for a duplicate and store nothing.
        return put(colors, empty < BLOCKS ? empty : -1, color);
    }

    private boolean put(int[] target, int index, int value) {
        // The duplicate check scans the whole array, including the target block, and runs before
        // the index test, so a drop beside the blocks still returns false for a colour already
        // stored.
        for (int v : target) {
            if (v == value) {
                return false;
            }
        }
        if (index >= 0) {
            target[index] = value;
            invalidate();
            if (blockValueChangedListener != null) {
                // Sends both arrays' entries, so a block holding both a mode and a colour reports
                // both.
                blockValueChangedListener.onBlockValueChanged(index, values[index], colors[index]);
            }
        }
        return true;
    }

    private float cellWidth() {
        return (float) getWidth() / BLOCKS;
    }

    /**
     * Each block is a square of 80% of the smaller side of its cell, centred in the cell.
     */
    private void blockRect(int index, RectF out) {
        float cell = cellWidth();
        // Width 400 and height 100 give cells of 100 and a half side of 40: block 0 spans 10..90
        // both ways, block 1 spans 110..190 across.
        float half = Math.min(cell, getHeight()) * 0.4f;
        float cx = cell * (index + 0.5f);
        float cy = getHeight() / 2f;
        out.set(cx - half, cy - half, cx + half, cy + half);
    }

    private int blockAt(int x, int y) {
        if (getWidth() == 0) {
            return -1;
        }
        // The cast truncates toward zero, so a point at x = -5 would land in block 0 without the x
        // < 0 test below.
        int index = (int) (x / cellWidth());
        if (x < 0 || index >= BLOCKS) {
            return -1;
        }
        blockRect(index, rect);
        // Points in the gaps between squares give -1, for example x = 95 with the sizes above.
        return rect.contains(x, y) ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for a height of a quarter of the width, one cell, so the blocks can be square; an
        // exact height spec still wins.
        setMeasuredDimension(width, resolveSize(width / BLOCKS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 2 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < BLOCKS; i++) {
            blockRect(i, rect);
            // The corner radius is a sixth of the block side.
            float radius = rect.width() / 6;
            // Empty blocks draw as a grey outline; filled blocks take their colour, or the mode
            // colour when only a value is set.
            boolean empty = colors[i] == 0 && values[i] == 0;
            paint.setStyle(empty ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setStrokeWidth(stroke);
            paint.setColor(empty ? Color.LTGRAY : colors[i] != 0 ? colors[i] : MODE_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
            if (values[i] > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                paint.setTextSize(rect.height() * 0.4f);
                // Centres the number vertically: ascent is negative, so subtracting half of ascent
                // + descent moves the baseline below the centre by about half the glyph height.
                canvas.drawText(String.valueOf(values[i]), rect.centerX(),
                        rect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    /**
     * Only touches on a block are taken; a tap on a filled block reports it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = blockAt((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downBlock = index;
                // Declining a down outside the blocks leaves the rest of that gesture to the views
                // behind.
                return index >= 0;
            case MotionEvent.ACTION_UP:
                // A press that slides onto another block, or off the blocks, before it lifts is
                // not a click.
                if (index >= 0 && index == downBlock && (values[index] != 0 || colors[index] != 0)
                        && modeClickListener != null) {
                    modeClickListener.onModeClick(index, values[index], colors[index]);
                }
                downBlock = -1;
                return true;
            default:
                return true;
        }
    }
}
