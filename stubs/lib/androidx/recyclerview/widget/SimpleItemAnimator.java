// Stand-in for AndroidX's SimpleItemAnimator: the add and remove reports an item animator gives the list. The
// list here needs no report, so they do nothing.
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    public final void dispatchAddStarting(RecyclerView.ViewHolder item) {
    }

    /**
     * AndroidX's version also calls onAddFinished and dispatchAnimationFinished; this one calls
     * neither.
     */
    public final void dispatchAddFinished(RecyclerView.ViewHolder item) {
    }

    public final void dispatchRemoveStarting(RecyclerView.ViewHolder item) {
    }

    public final void dispatchRemoveFinished(RecyclerView.ViewHolder item) {
    }
}
