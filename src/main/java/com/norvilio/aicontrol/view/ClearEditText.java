/*
 * Routes each text change to one listener through a TextWatcher added at construction, gated by a
 * silent flag that setTextWithoutEvent raises around its own setText. Taps on the end compound
 * drawable empty the field instead of reaching the editor.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that reports each change of its text to one listener, can be filled without
 * reporting, and clears itself when its end drawable (if the layout sets one) is tapped.
 */
public class ClearEditText extends EditText {
    private OnTextChangedListener listener;
    /**
     * True only while setTextWithoutEvent is inside setText; this works because setText runs the
     * watcher before it returns.
     */
    private boolean silent;

    public interface OnTextChangedListener {
        void onTextChanged(Editable editable);
    }

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!silent && listener != null) {
                    listener.onTextChanged(s);
                }
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
    }

    public void setTextWithoutEvent(String text) {
        silent = true;
        setText(text);
        silent = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the end drawable in the relative order start, top, end, bottom.
        Drawable clear = getCompoundDrawablesRelative()[2];
        // The hit area is the drawable's width plus the end padding: width 300, padding 16 and
        // icon 48 take x from 236 on. Only ACTION_UP is checked, so the down before it still
        // reaches super.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - clear.getIntrinsicWidth()) {
            // Not silent, so the listener hears the empty text.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
