// Stand-in for AndroidX's LinearLayoutManager: item views in one column (VERTICAL) or one row (HORIZONTAL),
// like a LinearLayout. reverseLayout is not supported (the app passes false).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    /** The item's top (or left) comes to offset pixels from the list's start. */
    public void scrollToPositionWithOffset(int position, int offset) {
        // Before setLayoutManager attaches it, the request is dropped; the library keeps it
        // pending.
        if (rv != null) {
            rv.jumpTo(position, offset);
        }
    }
}
