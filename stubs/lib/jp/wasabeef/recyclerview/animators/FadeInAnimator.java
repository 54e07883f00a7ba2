// Stand-in for a ready-made recyclerview-animators item animator under the short name the app uses: items
// fade in when they appear (and out, for a remove).
package d.a.a.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class b_2 extends a_2 {
    @Override
    protected void q0(RecyclerView.d0 holder) {
        holder.a_4.setAlpha(0f);
    }

    @Override
    protected void c0(RecyclerView.d0 holder) {
        View view = holder.a_4;
        view.animate().alpha(1f).setDuration(l()).setStartDelay(n0(holder)).start();
    }

    @Override
    protected void f0(RecyclerView.d0 holder) {
        View view = holder.a_4;
        view.animate().alpha(0f).setDuration(o()).setStartDelay(o0(holder)).start();
    }
}
