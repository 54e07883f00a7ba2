// Stand-in for recyclerview-animators' BaseItemAnimator under the short name the app uses. When an item
// appears, the list calls animateAdd: q0 sets the start state, then c0 runs the animation. Subclasses keep
// their running adds in o and removes in q; p() tells whether any is left. The D/C/J/I and i() calls report
// start and end to the list, which needs no report here.
package d.a.a.a;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class a_2 extends RecyclerView.m {
    protected TimeInterpolator s = new DecelerateInterpolator();
    protected ArrayList<RecyclerView.d0> o = new ArrayList<>();
    protected ArrayList<RecyclerView.d0> q = new ArrayList<>();

    /** animateAddImpl */
    protected abstract void c0(RecyclerView.d0 holder);

    /** animateRemoveImpl */
    protected abstract void f0(RecyclerView.d0 holder);

    /** preAnimateAddImpl */
    protected abstract void q0(RecyclerView.d0 holder);

    @Override
    public void animateAdd(RecyclerView.d0 holder) {
        q0(holder);
        c0(holder);
    }

    /** isRunning */
    public boolean p() {
        return !o.isEmpty() || !q.isEmpty();
    }

    /** dispatchAnimationsFinished */
    public void i() {
    }

    /** Add delay: later items start a little later, a quarter of the duration per position. */
    protected long n0(RecyclerView.d0 holder) {
        return Math.abs(holder.o() * l() / 4);
    }

    /** Remove delay, like n0. */
    protected long o0(RecyclerView.d0 holder) {
        return Math.abs(holder.o() * o() / 4);
    }

    /** dispatchAddStarting */
    public void D(RecyclerView.d0 holder) {
    }

    /** dispatchAddFinished */
    public void C(RecyclerView.d0 holder) {
    }

    /** dispatchRemoveStarting */
    public void J(RecyclerView.d0 holder) {
    }

    /** dispatchRemoveFinished */
    public void I(RecyclerView.d0 holder) {
    }
}
