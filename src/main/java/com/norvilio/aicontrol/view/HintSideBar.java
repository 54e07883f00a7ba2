/*
 * Hosts a SideBar and a hint TextView in one FrameLayout. The letter listener set here is wrapped,
 * so each letter first shows in the hint and then goes to the caller. dispatchTouchEvent hides the
 * hint again, because it sees every up and cancel before the bar consumes them.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A SideBar at the end edge plus a large hint in the middle that shows the touched letter until
 * the finger lifts. Meant to lie over the list it scrolls.
 */
public class HintSideBar extends FrameLayout {
    private final SideBar sideBar;
    private final TextView hintView;

    public HintSideBar(Context context) {
        this(context, null);
    }

    public HintSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;

        sideBar = new SideBar(context);
        // Added first, so the bar is child 0; AccountJobsTest reaches it that way.
        addView(sideBar, new LayoutParams((int) (24 * density), LayoutParams.MATCH_PARENT, Gravity.END));

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        hintView.setTextColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER);
        // Semi-transparent black behind the letter.
        hintView.setBackgroundColor(0x99000000);
        hintView.setVisibility(GONE);
        int size = (int) (80 * density);
        addView(hintView, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setOnChooseLetterChangedListener(SideBar.OnLetterChangedListener listener) {
        // The caller's listener is invoked without a null check, so it must not be null.
        sideBar.setOnLetterChangedListener(letter -> {
            hintView.setText(letter);
            hintView.setVisibility(VISIBLE);
            listener.onLetterChanged(letter);
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            hintView.setVisibility(GONE);
        }
        // Events still go on to the children, so the SideBar also sees the up and resets its
        // letter.
        return super.dispatchTouchEvent(event);
    }
}
