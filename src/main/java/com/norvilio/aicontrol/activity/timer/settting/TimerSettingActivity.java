/*
 * Screen for creating or editing one device timer: it reads the timer's id, time, weekday
 * repetition and on/off action from the launching intent, then shows them in three wheel pickers
 * and two setting rows. The user changes repetition and action through dialogs. The done icon
 * packs the picker values into a TimeEntity and hands everything to
 * TimerSettingPresenter.submitTimer, which later calls back onTimerSaved or onTimerFull.
 * Repetition is held in two forms that must be kept in step: repetition holds day numbers 1 to 7,
 * while selectedDays holds the view ids of the day checkboxes inside the dialog.
 */
package com.norvilio.aicontrol.activity.timer.settting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.aigestudio.wheelpicker.WheelPicker;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.entity.DeviceTimerEntity;
import com.norvilio.aicontrol.entity.TimeEntity;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.ThreadUtils;
import com.norvilio.aicontrol.view.SmallSettingItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ui.widget.dialog.common.CommonDialog;

public class TimerSettingActivity extends ToolbarActivity implements TimerSettingView {

    /**
     * Id of the timer being edited, or -1 when adding a new one; submitTimer allocates a real id
     * when it receives -1.
     */
    private int timerId;

    /**
     * 1 means turn on and 0 means turn off, matching the radio checked in the action dialog and
     * the label chosen in updateActionValue.
     */
    private int action;

    /**
     * Selected days as numbers 1 (Monday) to 7 (Sunday), kept sorted by collectRepetition; an
     * empty list means the timer runs once. initView replaces it with the intent's list.
     */
    private ArrayList<Integer> repetition = new ArrayList<>(7);

    private SmallSettingItemView repetitionItem;

    private SmallSettingItemView actionItem;

    /**
     * Display names indexed by day number minus one, so day 1 reads weekdayNames[0].
     */
    private String[] weekdayNames;

    private TimerSettingPresenter presenter;

    private WheelPicker hourPicker;

    private WheelPicker minutePicker;

    private WheelPicker amPmPicker;

    /**
     * Chosen time in 12-hour form: hour 1 to 12, minute equal to its picker position, and amPm 0
     * or 1.
     */
    private TimeEntity time;

    /**
     * Working copy of the repetition dialog's selection as checkbox view ids. It is refilled from
     * repetition each time the dialog opens, so a cancelled dialog leaves no trace.
     */
    private Set<Integer> selectedDays = new HashSet<>(7);


    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * Turns the dialog's checkbox ids back into day numbers and sorts them, so ticking Sunday then
     * Monday still gives [1, 7]. Because selectedDays is a set, no day can appear twice, which
     * updateRepetitionValue relies on when it treats seven entries as every day.
     */
    private void collectRepetition() {
        repetition.clear();
        for (Integer selectedDay : selectedDays) {
            switch (selectedDay) {
                case R.id.id_monday:
                    repetition.add(1);
                    break;
                case R.id.id_tuesday:
                    repetition.add(2);
                    break;
                case R.id.id_wednesday:
                    repetition.add(3);
                    break;
                case R.id.id_thursday:
                    repetition.add(4);
                    break;
                case R.id.id_friday:
                    repetition.add(5);
                    break;
                case R.id.id_saturday:
                    repetition.add(6);
                    break;
                case R.id.id_sunday:
                    repetition.add(7);
                    break;
            }
        }
        Collections.sort(repetition);
        updateRepetitionValue();
    }

    /**
     * Runs after the presenter's command returns, and it closes the loading dialog first. Only
     * when handleResponseCode returns true is the saved timer merged into the presenter's stored
     * list. After that, the id, action, day list, time and the repetition row's text go into the
     * result intent before the screen closes.
     */
    @Override
    public void onTimerSaved(int code, String message, DeviceTimerEntity timer) {
        DialogUtils.dismissLoading();
        if (handleResponseCode(code, message, getString(R.string.str_failed_2_opr))) {
            if (-1 != timer.getId() && time != null) {
                // update
                presenter.updateTimer(timer);
                // return the result
                Intent result = new Intent();
                result.putExtra("id", timer.getId());
                result.putExtra("action", action);
                result.putIntegerArrayListExtra("repetition", repetition);
                result.putExtra("time", time);
                result.putExtra("repetitionName", repetitionItem.getValue());
                setResult(RESULT_CANCELED, result);
                onBackPressed();
            }
        }
    }

    /**
     * Reached when no free timer slot was found for a new timer; nothing was sent, so this only
     * closes the loading dialog and shows a short toast.
     */
    @Override
    public void onTimerFull() {
        DialogUtils.dismissLoading();
        Toast.makeText(appContext, R.string.str_tip_timer_full, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the action dialog. Tapping either row checks that row's radio, but action changes
     * only when the positive button is pressed, so cancelling keeps the earlier choice.
     */
    private void showActionDialog() {
        View actionView = View.inflate(appContext, R.layout.lo_select_action, null);
        RadioGroup radioGroup = actionView.findViewById(R.id.id_radio_group);
        actionView.findViewById(R.id.id_turn_on_lo)
                .setOnClickListener(v -> onTurnOnSelected(radioGroup, v));
        actionView.findViewById(R.id.id_turn_off_lo)
                .setOnClickListener(v -> onTurnOffSelected(radioGroup, v));
        // Preselects the radio from the current action; any value other than 1 shows turn off.
        radioGroup.check(action == 1 ? R.id.id_turn_on : R.id.id_turn_off);

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(R.string.str_action_title);
        builder.setContentView(actionView);
        builder.setPositiveText(R.string.str_ok);
        builder.setNegativeText(R.string.str_cancel);
        builder.setOnPositiveListener(dialog -> onActionConfirmed(radioGroup, dialog));
        builder.show();
    }

    /**
     * Opens the weekday dialog. Each row toggles its tagged checkbox, and only the positive button
     * copies the selection back into repetition.
     */
    private void showRepetitionDialog() {
        View repetitionView = View.inflate(appContext, R.layout.lo_select_repetition, null);
        repetitionView.findViewById(R.id.id_monday_lo).setOnClickListener(v -> toggleDay(v));
        repetitionView.findViewById(R.id.id_tuesday_lo).setOnClickListener(v -> toggleDay(v));
        repetitionView.findViewById(R.id.id_wednesday_lo).setOnClickListener(v -> toggleDay(v));
        repetitionView.findViewById(R.id.id_thursday_lo).setOnClickListener(v -> toggleDay(v));
        repetitionView.findViewById(R.id.id_friday_lo).setOnClickListener(v -> toggleDay(v));
        repetitionView.findViewById(R.id.id_saturday_lo).setOnClickListener(v -> toggleDay(v));
        repetitionView.findViewById(R.id.id_sunday_lo).setOnClickListener(v -> toggleDay(v));
        // Must run before syncDayViews so the checkboxes reflect repetition rather than leftovers
        // from a previously cancelled dialog.
        fillSelectedDays();
        syncDayViews(repetitionView);
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(R.string.str_repetition);
        builder.setContentView(repetitionView);
        builder.setPositiveText(R.string.str_ok);
        builder.setNegativeText(R.string.str_cancel);
        builder.setOnPositiveListener(this::onRepetitionConfirmed);
        builder.show();
    }

    /**
     * Marks each checkbox whose id is in selectedDays as selected in the freshly inflated dialog
     * view.
     */
    private void syncDayViews(View repetitionView) {
        if (!selectedDays.isEmpty()) {
            for (Integer selectedDay : selectedDays) {
                repetitionView.findViewById(selectedDay).setSelected(true);
            }
        }
    }

    /**
     * Inverse of collectRepetition: maps each day number to its checkbox id, so [2, 6] gives the
     * Tuesday and Saturday ids; numbers outside 1 to 7 are dropped.
     */
    private void fillSelectedDays() {
        selectedDays.clear();
        if (null != repetition
                && !repetition.isEmpty()) {
            for (Integer r : repetition) {
                switch(r) {
                    case 1:
                        selectedDays.add(R.id.id_monday);
                        break;
                    case 2:
                        selectedDays.add(R.id.id_tuesday);
                        break;
                    case 3:
                        selectedDays.add(R.id.id_wednesday);
                        break;
                    case 4:
                        selectedDays.add(R.id.id_thursday);
                        break;
                    case 5:
                        selectedDays.add(R.id.id_friday);
                        break;
                    case 6:
                        selectedDays.add(R.id.id_saturday);
                        break;
                    case 7:
                        selectedDays.add(R.id.id_sunday);
                        break;
                }
            }
        }
    }

    private void onTurnOnSelected(RadioGroup radioGroup, View v) {
        checkRadio(radioGroup, v);
    }

    /**
     * Looks inside the tapped row for the child tagged radio and checks it in the group, so the
     * whole row acts as the click target.
     */
    private void checkRadio(RadioGroup radioGroup, View v) {
        radioGroup.check(((RadioButton) v.findViewWithTag("radio")).getId());
    }

    private void onTurnOffSelected(RadioGroup radioGroup, View v) {
        checkRadio(radioGroup, v);
    }

    private void onRepetitionConfirmed(CommonDialog dialog) {
        runOnUiThread(this::collectRepetition);
    }

    /**
     * Reads the checked radio: the turn-on radio gives 1 and anything else gives 0. The action
     * row's label is then refreshed.
     */
    private void onActionConfirmed(RadioGroup radioGroup, CommonDialog dialog) {
        action = R.id.id_turn_on == radioGroup.getCheckedRadioButtonId() ? 1 : 0;
        ThreadUtils.runOnUiThread(this::updateActionValue);
    }

    /**
     * Flips the selected state of the row's checkbox, then adds or removes that checkbox's id in
     * selectedDays to match.
     */
    private void toggleDay(View v) {
        View innerCheckBox = v.findViewWithTag("checkbox");
        innerCheckBox.setSelected(!innerCheckBox.isSelected());
        if (innerCheckBox.isSelected()) {
            selectedDays.add(innerCheckBox.getId());
        } else {
            selectedDays.remove(innerCheckBox.getId());
        }
    }

    private void onRepetitionClick(View v) {
        showRepetitionDialog();
    }

    private void onActionClick(View v) {
        showActionDialog();
    }

    private void updateActionValue() {
        if (action == 1) {
            actionItem.setValue(R.string.str_turn_on_light);
        } else {
            actionItem.setValue(R.string.str_turn_off_light);
        }
    }

    /**
     * Shows only once for an empty list and every day for seven entries. Otherwise it joins the
     * names with commas, so [1, 3] gives weekdayNames[0] + ", " + weekdayNames[2], with the last
     * separator cut off by the substring.
     */
    private void updateRepetitionValue() {
        if (repetition.isEmpty()) {
            repetitionItem.setValue(getString(R.string.str_only_once));
        } else if (repetition.size() == 7) {
            repetitionItem.setValue(getString(R.string.str_every_day));
        } else {
            StringBuilder builder = new StringBuilder();
            for (Integer r : repetition) {
                builder.append(weekdayNames[r - 1]);
                builder.append(", ");
            }
            repetitionItem.setValue(builder.substring(0, builder.length() - 2));
        }
    }

    @Override
    public void setPresenter(TimerSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_timer_setting;
    }

    /**
     * Reads the pickers set up in initData, so initData must have run first. Creating the
     * presenter is enough to wire it, since its constructor calls setPresenter on this view.
     * Without an intent, the fields keep their defaults: empty repetition, action 0 and no time.
     */
    @Override
    protected void initView() {
        weekdayNames = getResources().getStringArray(R.array.weekdays);
        new TimerSettingPresenterImpl(appContext, this);
        Intent intent = getIntent();
        if (null != intent) {
            // -1 marks a new timer; submitTimer then asks DeviceState for a free id.
            timerId = intent.getIntExtra("id", -1/*Add*/);
            repetition = intent.getIntegerArrayListExtra("repetition");
            if (null == repetition) {
                repetition = new ArrayList<>(7);
            }
            action = intent.getIntExtra("action", 0/*Turn off*/);
            // Whether the time is supplied or defaulted, it then drives the pickers. Hour h sits
            // at position h - 1, so hour 12 is at position 11, while the minute and am/pm
            // positions equal their values.
            time = intent.getParcelableExtra("time");
            if (null == time) {
                // initialized to 01:01 AM as default
                time = new TimeEntity();
                time.setHour(1);
                time.setMinute(1);
                time.setAmPm(0);
            }
            // pick
            hourPicker.setSelectedItemPosition(time.getHour() - 1);
            minutePicker.setSelectedItemPosition(time.getMinute());
            amPmPicker.setSelectedItemPosition(time.getAmPm());
        }
        // Derives the dialog selection and both row labels from whatever repetition and action
        // ended up set above.
        fillSelectedDays();
        updateRepetitionValue();
        updateActionValue();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Looks up the pickers and setting rows and wires each row to open its dialog.
        hourPicker = findViewById(R.id.id_picker_h);
        minutePicker = findViewById(R.id.id_picker_m);
        amPmPicker = findViewById(R.id.id_am_or_pm);
        repetitionItem = findViewById(R.id.id_repetition_item);
        repetitionItem.setOnClickListener(this::onRepetitionClick);
        actionItem = findViewById(R.id.id_action_item);
        actionItem.setOnClickListener(this::onActionClick);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.str_timer_setting);
    }

    @Override
    protected Drawable getRightSecondIcon() {
        return ContextCompat.getDrawable(appContext, R.drawable.ic_done_white_24dp);
    }

    @Override
    protected void onRightSecondItemClick() {
        // Reverses the mapping used in initView: hour-picker position 0 becomes hour 1, and am/pm
        // position 1 becomes 1 (PM) while any other position becomes 0. It then submits with the
        // current id, days and action, and the result arrives through onTimerSaved or onTimerFull.
        int hour = hourPicker.getCurrentItemPosition() + 1;
        int minute = minutePicker.getCurrentItemPosition();
        int amPm = amPmPicker.getCurrentItemPosition() == 1 ? 1 : 0;
        // time is null only when the activity had no intent, since initView otherwise fills it.
        if (null == time) {
            time = new TimeEntity();
        }
        time.setHour(hour);
        time.setMinute(minute);
        time.setAmPm(amPm);
        presenter.submitTimer(timerId, time, repetition, action);
    }

}
