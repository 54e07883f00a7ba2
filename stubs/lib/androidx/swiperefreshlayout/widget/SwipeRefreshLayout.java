// Stand-in for AndroidX's SwipeRefreshLayout: a FrameLayout that, while enabled and not refreshing, turns a
// downward drag of 64dp, started where its content cannot scroll further up, into refreshing and a call to
// its OnRefreshListener. No spinner is drawn, so the colour and offset setters have nothing to change.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY = Float.NaN;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setColorSchemeColors(int... colors) {
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
    }

    public void setProgressViewOffset(boolean scale, int start, int end) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean atTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
            downY = atTop ? event.getY() : Float.NaN;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled() && !refreshing
                && event.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
            // AndroidX starts the refresh only when the finger lifts after a long enough pull, but
            // this one starts it mid-drag as soon as 64dp is passed.
            downY = Float.NaN;
            refreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
            // The layout takes the gesture over: its children get a cancel, so no row is clicked.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        super.dispatchTouchEvent(event);
        // Every event is reported as handled, even when no child takes it, unlike ViewGroup's own
        // result.
        return true;
    }
}
