// Stand-in for recyclerview-animators' FadeInAnimator: items fade in when they appear (and out, for a remove).
package jp.wasabeef.recyclerview.animators;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FadeInAnimator extends BaseItemAnimator {
    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(0f);
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Reports neither start nor end, unlike the library's, which dispatches both.
        view.animate().alpha(1f).setDuration(getAddDuration()).setStartDelay(getAddDelay(holder)).start();
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.animate().alpha(0f).setDuration(getRemoveDuration()).setStartDelay(getRemoveDelay(holder)).start();
    }
}
