/*
 * Supplies the content of a three-step vertical stepper built on the stepperview library. Each
 * step gets a title numbered from 1 and a summary that gains a bold success note once the
 * stepper's status passes that step. Each step also gets a custom body view holding its
 * description. onShow and onHide do nothing.
 */
package com.norvilio.aicontrol.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvilio.aicontrol.R;

import moe.feng.common.stepperview.IStepperAdapter;
import moe.feng.common.stepperview.VerticalStepperItemView;

public class StepAdapter implements IStepperAdapter {

    private Context context;

    public StepAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int size() {
        // Fixed at three, because getSummary and onCreateCustomView only have text for indices 0 to 2.
        return 3;
    }

    @Override
    public void onShow(int i) {

    }

    @Override
    public void onHide(int i) {

    }

    @Override
    public CharSequence getTitle(int i) {
        // The step string takes a number starting at 1, so index 0 is titled as step 1.
        return context.getString(R.string.str_step, i+1);
    }

    /**
     * A status above the index marks that step as done; for example, status 2 adds the success
     * note to steps 0 and 1 but not to step 2. Any index outside 0 to 2 returns null.
     */
    @Override
    public CharSequence getSummary(int index, int status) {
        String success = context.getString(R.string.str_success);
        switch (index) {
            case 0:
                String connect = context.getString(R.string.str_step_dev_connect);
                if (status > index) {
                    connect += ": <b>"+success+"!</b>";
                }
                // The summary is parsed as HTML so the bold tags render; the resource text is
                // parsed the same way.
                return Html.fromHtml(connect);
            case 1:
                String initialize = context.getString(R.string.str_step_dev_init);
                if (status > index) {
                    initialize += ": <b>"+success+"!</b>";
                }
                return Html.fromHtml(initialize);
            case 2:
                String bind = context.getString(R.string.str_step_dev_bind);
                if (status > index) {
                    bind += ": <b>"+success+"!</b>";
                }
                return Html.fromHtml(bind);
        }
        return null;
    }

    @Override
    public View onCreateCustomView(int pos, Context context, VerticalStepperItemView container) {
        // Inflates with the context the library passes in, which shadows the adapter's field.
        View view = LayoutInflater.from(context).inflate(R.layout.lo_auto_config_step_item, container, false);
        TextView descView = view.findViewById(R.id.id_step_content);
        // Indices 0 and 1 pick their own descriptions; any other index, including values above 2,
        // falls back to the third.
        int resId = pos == 0 ? R.string.str_auto_config_step_1 : (pos==1 ? R.string.str_auto_config_step_2 : R.string.str_auto_config_step_3);
        descView.setText(resId);
        return view;
    }

}
