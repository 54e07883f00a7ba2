/*
 * Adds nothing to LinearLayoutManager; the constructor passes context, orientation and
 * reverseLayout straight on.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The app's LinearLayoutManager; CountryActivity scrolls only lists laid out by this class.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
