// Stand-in for MaterialStepperView's VerticalStepperView: a column of g_2 rows, one per step of its
// adapter, showing the content view of the current step only. l() ≈ nextStep, n() sets a step's
// error text.
package moe.feng.common.stepperview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class VerticalStepperView extends LinearLayout {

    private a_2 adapter;
    private int current;
    private CharSequence[] errors = new CharSequence[0];
    private View[] contents = new View[0];

    public VerticalStepperView(Context context) {
        this(context, null);
    }

    public VerticalStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStepperAdapter(a_2 adapter) {
        this.adapter = adapter;
        current = 0;
        removeAllViews();
        errors = new CharSequence[adapter.size()];
        contents = new View[adapter.size()];
        for (int i = 0; i < adapter.size(); i++) {
            g_2 item = new g_2(getContext());
            contents[i] = adapter.a(i, getContext(), item);
            if (contents[i] != null) {
                item.addView(contents[i]);
            }
            addView(item);
        }
        refresh();
        adapter.b(current);
    }

    // ≈ nextStep: false when already on the last step.
    public boolean l() {
        if (adapter == null || current >= adapter.size() - 1) {
            return false;
        }
        adapter.e(current);
        current++;
        refresh();
        adapter.b(current);
        return true;
    }

    // ≈ setErrorText(index, text): shown in the step's row while show is true.
    public void n(int index, String text, boolean show) {
        errors[index] = show ? text : null;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            g_2 item = (g_2) getChildAt(i);
            item.set(i, adapter.c(i), adapter.d(i, current), errors[i], i <= current);
            item.setContent(contents[i], i == current);
        }
    }
}
