/*
 * Splits its height into 26 equal letter cells, draws A to Z down them and maps each touch's y to
 * a cell. touchedIndex remembers the last reported cell in the current gesture, so the listener
 * hears a letter only when the finger enters it; up or cancel clears it.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z bar. Touching or sliding over it reports each letter the finger reaches.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private int touchedIndex = -1;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell height: a bar 520px tall gives 20px per letter.
        float cell = (float) getHeight() / LETTERS.length;
        // Text is 80% of the cell height or of the width, whichever is smaller, so letters fit a
        // narrow bar.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits 80% of the way down each cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared so the next touch on the same letter reports it again.
            touchedIndex = -1;
            return true;
        }
        // With height 520, y = 190 gives 190*26/520 = 9, the letter J.
        int index = (int) (event.getY() * LETTERS.length / getHeight());
        // Clamped so a finger dragged above or below the bar still picks A or Z.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // a letter is reported once while the finger stays on it
        if (index != touchedIndex) {
            touchedIndex = index;
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index]);
            }
        }
        return true;
    }
}
