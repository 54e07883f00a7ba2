// Stand-in for AndroidX's RecyclerView. A plain ViewGroup: it makes
// and binds one holder per adapter item (no recycling), keeps the item views as its children in item order,
// and lets its layout manager measure and place them, after the item decorations' offsets. Any change notice
// re-binds every item (a changed view type gets a new holder); items that appear on a notice other than
// notifyDataSetChanged go through the item animator's add animation. Scrolling is by scrollToPosition only.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private Adapter adapter;
    private LayoutManager layout;
    /**
     * This is null until setItemAnimator is called, so no add animation runs here without one. The
     * library's RecyclerView starts with a DefaultItemAnimator.
     */
    private ItemAnimator animator;
    private int pendingPosition = -1;
    private int pendingOffset;
    private int[] content = new int[2];

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.host = null;
        }
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.host = this;
        }
        sync(false);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        if (layout != null) {
            layout.rv = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setItemAnimator(ItemAnimator animator) {
        this.animator = animator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
    }

    public void scrollToPosition(int position) {
        jumpTo(position, 0);
    }

    void jumpTo(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        requestLayout();
    }

    /**
     * Binding happens right here, inside setAdapter or the notify call, on the caller's thread;
     * the library only marks the data changed and binds items during its next layout pass.
     */
    @SuppressWarnings("unchecked")
    void sync(boolean animate) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            removeViewAt(holders.size());
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            boolean appeared = holder == null;
            if (holder == null || holder.type != type) {
                if (holder != null) {
                    removeViewAt(i);
                    holders.remove(i);
                }
                holder = adapter.onCreateViewHolder(this, type);
                holder.type = type;
                holders.add(i, holder);
                addView(holder.itemView, i);
                ((LayoutParams) holder.itemView.getLayoutParams()).holder = holder;
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            if (appeared && animate && animator != null) {
                animator.animateAdd(holder);
            }
        }
        requestLayout();
    }

    void decorate(View child, Rect out) {
        Rect one = new Rect();
        out.setEmpty();
        for (ItemDecoration decoration : decorations) {
            one.setEmpty();
            decoration.getItemOffsets(one, child, this, state);
            out.left += one.left;
            out.top += one.top;
            out.right += one.right;
            out.bottom += one.bottom;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout != null) {
            content = layout.arrange(this, MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec), false);
        }
        setMeasuredDimension(resolveSize(content[0], widthSpec), resolveSize(content[1], heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) {
            return;
        }
        content = layout.arrange(this, r - l, b - t, true);
        if (pendingPosition >= 0 && pendingPosition < getChildCount()) {
            View child = getChildAt(pendingPosition);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            boolean vertical = layout.orientation == VERTICAL;
            int target = vertical
                    ? child.getTop() - lp.decor.top - lp.topMargin - getPaddingTop()
                    : child.getLeft() - lp.decor.left - lp.leftMargin - getPaddingLeft();
            int max = Math.max(0, vertical ? content[1] - getHeight() : content[0] - getWidth());
            target = Math.max(0, Math.min(target - pendingOffset, max));
            // The jump moves the view's own scroll offset, so getScrollX and getScrollY report it.
            // The library's RecyclerView does not support scrollTo (it only logs a warning) and
            // moves its children instead.
            scrollTo(vertical ? 0 : target, vertical ? target : 0);
        }
        pendingPosition = -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /**
         * Only one list is notified: setting this adapter on a second RecyclerView moves the
         * notices there, while the library notifies every RecyclerView using the adapter.
         */
        RecyclerView host;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void notifyDataSetChanged() {
            if (host != null) {
                host.sync(false);
            }
        }

        public void notifyItemChanged(int position) {
            if (host != null) {
                host.sync(true);
            }
        }

        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemChanged(positionStart);
        }

        public void notifyItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemChanged(positionStart);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position this holder was last bound to. */
        public int getAdapterPosition() {
            // A holder dropped from the list still returns its last index here; the library
            // returns NO_POSITION (-1) for a removed or not yet bound holder.
            return position;
        }
    }

    /** LayoutParams of an item view. */
    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder holder;
        final Rect decor = new Rect();

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** The item position of this view. */
        public int getViewLayoutPosition() {
            return holder == null ? -1 : holder.position;
        }
    }

    public abstract static class ItemDecoration {
        /** Space around the item view, in pixels. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        /** Drawn under the item views. */
        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
        }
    }

    /** Given to decorations. */
    public static class State {
    }

    /**
     * Its durations, and the add animation the list starts for an item that appears (in the library, animateAdd
     * is SimpleItemAnimator's, reached through animateAppearance).
     */
    public abstract static class ItemAnimator {
        private long addDuration = 120;
        private long removeDuration = 120;

        public void setAddDuration(long duration) {
            addDuration = duration;
        }

        public void setRemoveDuration(long duration) {
            removeDuration = duration;
        }

        public long getAddDuration() {
            return addDuration;
        }

        public long getRemoveDuration() {
            return removeDuration;
        }

        public void animateAdd(ViewHolder holder) {
        }

        public abstract boolean isRunning();

        /** Tells the list that all animations ended; the list here needs no report. */
        public final void dispatchAnimationsFinished() {
        }
    }

    /**
     * Places the item views one after another along its orientation; with more than one span (a grid,
     * vertical only) a row holds that many equal cells. Gone views take no room.
     */
    public abstract static class LayoutManager {
        RecyclerView rv;
        int orientation = VERTICAL;
        int spans = 1;

        /** Measures the children for a list of this size, places them if asked; returns the content size. */
        int[] arrange(RecyclerView rv, int width, int height, boolean place) {
            boolean vertical = orientation == VERTICAL;
            int spanCount = vertical ? spans : 1;
            // Integer division drops the remainder: 100 pixels over 3 spans gives cells of 33 and
            // leaves 1 pixel unused, where the library's grid spreads the leftover pixels over the
            // cells.
            int cell = (width - rv.getPaddingLeft() - rv.getPaddingRight()) / spanCount;
            int crossSize = height - rv.getPaddingTop() - rv.getPaddingBottom();
            int along = 0;
            int line = 0;
            int across = 0;
            int column = 0;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                rv.decorate(child, lp.decor);
                int marginsX = lp.leftMargin + lp.rightMargin + lp.decor.left + lp.decor.right;
                int marginsY = lp.topMargin + lp.bottomMargin + lp.decor.top + lp.decor.bottom;
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                if (vertical) {
                    child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), marginsX, lp.width),
                            getChildMeasureSpec(unspecified, marginsY, lp.height));
                } else {
                    child.measure(getChildMeasureSpec(unspecified, marginsX, lp.width),
                            getChildMeasureSpec(MeasureSpec.makeMeasureSpec(crossSize, MeasureSpec.EXACTLY), marginsY, lp.height));
                }
                int w = child.getMeasuredWidth() + marginsX;
                int h = child.getMeasuredHeight() + marginsY;
                int left = rv.getPaddingLeft() + (vertical ? column * cell : along);
                int top = rv.getPaddingTop() + (vertical ? along : 0);
                if (place) {
                    left += lp.leftMargin + lp.decor.left;
                    top += lp.topMargin + lp.decor.top;
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                }
                if (vertical) {
                    line = Math.max(line, h);
                    across = Math.max(across, column * cell + w);
                    if (++column == spanCount) {
                        along += line;
                        line = 0;
                        column = 0;
                    }
                } else {
                    along += w;
                    across = Math.max(across, h);
                }
            }
            along += line;
            int padX = rv.getPaddingLeft() + rv.getPaddingRight();
            int padY = rv.getPaddingTop() + rv.getPaddingBottom();
            return vertical ? new int[]{across + padX, along + padY} : new int[]{along + padX, across + padY};
        }
    }
}
