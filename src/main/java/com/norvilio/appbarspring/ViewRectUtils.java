/*
 * Maps a view's bounds into an ancestor's coordinates with one call.
 */
package com.norvilio.appbarspring;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class ViewRectUtils {

    /**
     * Sets out to the bounds of descendant in the coordinates of parent.
     */
    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        // Starts from the descendant's own bounds, which the offset call then shifts through each
        // parent.
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        parent.offsetDescendantRectToMyCoords(descendant, out);
    }
}
