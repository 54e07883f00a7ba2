// Stand-in for recyclerview-animators' BaseItemAnimator. When an item appears, the list calls animateAdd:
// preAnimateAddImpl sets the start state, then animateAddImpl runs the animation. Subclasses keep their running
// adds in mAddAnimations and removes in mRemoveAnimations; isRunning() tells whether any is left. The
// dispatch... calls report start and end to the list, which needs no report here.
package jp.wasabeef.recyclerview.animators;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

public abstract class BaseItemAnimator extends SimpleItemAnimator {
    protected Interpolator mInterpolator = new DecelerateInterpolator();
    protected ArrayList<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();
    protected ArrayList<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void animateAdd(RecyclerView.ViewHolder holder) {
        // Starts the animation at once, unlike the library, which queues the add and starts it in
        // runPendingAnimations.
        preAnimateAddImpl(holder);
        animateAddImpl(holder);
    }

    @Override
    public boolean isRunning() {
        return !mAddAnimations.isEmpty() || !mRemoveAnimations.isEmpty();
    }

    /** Later items start a little later, a quarter of the duration per position. */
    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        return Math.abs(holder.getAdapterPosition() * getAddDuration() / 4);
    }

    /** Like getAddDelay. */
    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return Math.abs(holder.getAdapterPosition() * getRemoveDuration() / 4);
    }
}
