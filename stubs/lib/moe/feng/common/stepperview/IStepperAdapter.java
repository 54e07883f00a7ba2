// Stand-in for MaterialStepperView's IStepperAdapter.
package moe.feng.common.stepperview;

import android.content.Context;
import android.view.View;

public interface IStepperAdapter {

    int size();

    // The step's content is now shown.
    void onShow(int index);

    // The step's content is now hidden.
    void onHide(int index);

    CharSequence getTitle(int index);

    // status is the index of the current step.
    CharSequence getSummary(int index, int status);

    // The step's content view.
    View onCreateCustomView(int index, Context context, VerticalStepperItemView parent);
}
