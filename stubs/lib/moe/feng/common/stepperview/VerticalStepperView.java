// Stand-in for MaterialStepperView's VerticalStepperView: a column of VerticalStepperItemView rows,
// one per step of its adapter, showing the content view of the current step only.
package moe.feng.common.stepperview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class VerticalStepperView extends LinearLayout {

    private IStepperAdapter adapter;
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

    public void setStepperAdapter(IStepperAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        removeAllViews();
        errors = new CharSequence[adapter.size()];
        contents = new View[adapter.size()];
        for (int i = 0; i < adapter.size(); i++) {
            VerticalStepperItemView item = new VerticalStepperItemView(getContext());
            contents[i] = adapter.onCreateCustomView(i, getContext(), item);
            if (contents[i] != null) {
                item.addView(contents[i]);
            }
            addView(item);
        }
        refresh();
        adapter.onShow(current);
    }

    // False when already on the last step.
    public boolean nextStep() {
        if (adapter == null || current >= adapter.size() - 1) {
            return false;
        }
        adapter.onHide(current);
        current++;
        refresh();
        adapter.onShow(current);
        return true;
    }

    // The error text is shown in the step's row while show is true.
    public void setErrorText(int index, String text, boolean show) {
        errors[index] = show ? text : null;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            VerticalStepperItemView item = (VerticalStepperItemView) getChildAt(i);
            item.set(i, adapter.getTitle(i), adapter.getSummary(i, current), errors[i], i <= current);
            item.setContent(contents[i], i == current);
        }
    }
}
