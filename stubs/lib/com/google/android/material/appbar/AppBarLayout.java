// Stand-in for material's AppBarLayout: a vertical LinearLayout. Nothing scrolls it here, so its offset stays
// 0; the offset listeners hear that offset after each layout.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        // A listener added twice is kept twice and hears each call twice, while material's
        // AppBarLayout adds a listener that is already present only once.
        listeners.add(listener);
    }

    /** The height below which content overlapping the bar is no longer seen: the bar's minimum height. */
    public int getMinimumHeightForVisibleOverlappingContent() {
        return getMinimumHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(this, 0);
        }
    }
}
