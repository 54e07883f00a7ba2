/*
 * Lists the device's timers and lets the user toggle, delete, edit or add them. The presenter,
 * created in initView, builds the display items and sends toggle and delete commands; its results
 * come back through onUpdateResult and onDeleteResult. Editing and adding both open
 * TimerSettingActivity, with request code 2 for an existing timer and 1 for a new one.
 * onActivityResult copies the returned fields into the adapter.
 */
package com.norvilio.aicontrol.activity.timer.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.timer.settting.TimerSettingActivity;
import com.norvilio.aicontrol.adapter.TimerListAdapter;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.entity.TimeEntity;
import com.norvilio.aicontrol.entity.TimerDataEntity;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TimerActivity extends ToolbarActivity implements TimerView {

    private RecyclerView recyclerView;

    private TimerListAdapter adapter;

    private TimerPresenter presenter;

    /**
     * Passes the timer's id, action, repetition days and time as extras so the settings screen can
     * prefill them; request code 2 marks an edit.
     */
    private void openTimerSettings(TimerDataEntity timer) {

        Intent intent = new Intent(appContext, TimerSettingActivity.class);

        intent.putExtra("id", timer.getId());
        intent.putExtra("action", timer.getAction());
        intent.putIntegerArrayListExtra("repetition", timer.getRepetition());
        intent.putExtra("time", timer.getTime());

        startActivityForResult(intent, 2);
    }

    private void onToggleClicked(TimerDataEntity timer) {
        presenter.updateTimer(timer);
    }

    private void onDeleteClicked(TimerDataEntity timer) {
        presenter.deleteTimer(timer);
    }

    @Override
    public void onDeleteResult(int code, String msg, TimerDataEntity delTimer) {

        DialogUtils.dismissLoading();

        // The timer leaves the presenter's list and the adapter only when handleResponseCode
        // accepts the code; the loading dialog is dismissed either way.
        if (handleResponseCode(code, msg, getString(R.string.str_failed_to_delete))) {

            presenter.removeTimer(delTimer);

            if (null != adapter) {
                adapter.removeTimer(delTimer);
            }
        }
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_timer_act;
    }

    @Override
    protected void initView() {

        // The constructor calls onResult, which sets presenter before getTimers is called below;
        // recyclerView must already be set by initData or setAdapter fails.
        new TimerPresenterImpl(appContext, this);

        List<TimerDataEntity> timers = presenter.getTimers();

        adapter = new TimerListAdapter(appContext, timers);

        adapter.setOnItemClickListener((timer) -> { openTimerSettings(timer); });
        adapter.setOnSwitchChangeListener((timer) -> { onToggleClicked(timer); });
        adapter.setOnDeleteClickListener((timer) -> { onDeleteClicked(timer); });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        recyclerView = findViewById(R.id.id_alarm_list);

        recyclerView.setLayoutManager(new MyLinearLayoutManager(appContext, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Processing continues only for result code RESULT_CANCELED with a non-null Intent; an id
        // left at the default -1 is skipped too.
        if (resultCode != RESULT_CANCELED || null == data) {
            return;
        }

        int id = data.getIntExtra("id", -1);
        if (-1 == id) {
            return;
        }
        int action = data.getIntExtra("action", 0);
        ArrayList<Integer> repetition = data.getIntegerArrayListExtra("repetition");
        String repetitionName = data.getStringExtra("repetitionName");
        TimeEntity time = data.getParcelableExtra("time");
        TimerDataEntity timer = null;
        // Code 1 comes from the add button and builds a new timer switched on; code 2 comes from
        // openTimerSettings and looks the timer up in the adapter by id, leaving timer null if it
        // is not found.
        if (1 == requestCode) {

            // Create a new timer.
            timer = new TimerDataEntity();
            timer.setId(id);
            timer.setOn(true);
        } else if (2 == requestCode) {

            // Update an existing timer.
            if (null != adapter) {
                timer = adapter.find(id);
            }
        }

        // Both paths copy the returned fields and then call adapter.addTimer, so for an edit the
        // adapter receives the instance its own find returned.
        if (null != timer) {
            timer.setRepetitionName(repetitionName);
            timer.setAction(action);
            timer.setRepetition(repetition);
            timer.setTime(time);

            if (null != adapter) {
                adapter.addTimer(timer);
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.str_timer);
    }

    @Override
    public void onResult(TimerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(this);
    }

    @Override
    public void onUpdateResult(int code, String content, TimerDataEntity timer) {
        DialogUtils.dismissLoading();
    }

    @Override
    protected void onRightSecondItemClick() {

        Intent intent = new Intent(appContext, TimerSettingActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected Drawable getRightSecondIcon() {
        return ContextCompat.getDrawable(appContext, R.drawable.ic_add_white_24dp);
    }

}
