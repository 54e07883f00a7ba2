// Stand-in for MaterialStepperView's IStepperAdapter under the short name the app uses (a_2).
package moe.feng.common.stepperview;

import android.content.Context;
import android.view.View;

public interface a_2 {

    int size();

    // ≈ onShow(index): the step's content is now shown.
    void b(int index);

    // ≈ onHide(index): the step's content is now hidden.
    void e(int index);

    // ≈ getTitle
    CharSequence c(int index);

    // ≈ getSummary; status is the index of the current step.
    CharSequence d(int index, int status);

    // ≈ onCreateCustomView: the step's content view.
    View a(int index, Context context, g_2 parent);
}
