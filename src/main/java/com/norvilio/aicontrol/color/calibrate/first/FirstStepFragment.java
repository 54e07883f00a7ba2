/*
 * First screen of color-order calibration: on start it has the device show one fixed calibration
 * color, then the user picks which color they see and that pick is handed to the next screen.
 * initView builds FirstStepPresenterImpl, whose constructor calls attachPresenter, so the
 * presenter field is set before calibrateColor runs. The presenter reports back through
 * onCalibrationStart and onCalibrationResult, which open and close a loading dialog. A radio pick
 * sets selectedColorOrder and enables the next button, which passes that value on under
 * "colorOrderCate".
 */
package com.norvilio.aicontrol.color.calibrate.first;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.color.ColorOrderSettingActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.util.DialogUtils;

public class FirstStepFragment extends BaseFragment implements FirstStepView {

    private ColorCalibratePresenter presenter;
    private RadioGroup colorGroup;
    /**
     * Index of the picked color: 0, 1 or 2 for the red, green and blue radio ids; 0 until a pick
     * is made.
     */
    private int selectedColorOrder;
    private View nextButton;

    /**
     * Any checked change enables the next button, including ids outside the switch, which leave
     * the stored index as it was.
     */
    private void updateColorOrder(int id) {
        if (null != nextButton) {
            nextButton.setEnabled(true);
        }

        switch (id) {
            case R.id.id_red:
                selectedColorOrder = 0;
                break;

            case R.id.id_green:
                selectedColorOrder = 1;
                break;

            case R.id.id_blue:
                selectedColorOrder = 2;
                break;

            default:
                break;
        }
    }

    private void goToNextStep() {
        FragmentActivity activity = getActivity();
        // Only a ColorOrderSettingActivity host can switch screens; under any other host the click
        // does nothing.
        if (activity instanceof ColorOrderSettingActivity) {
            Bundle extra = new Bundle();
            extra.putInt("colorOrderCate", selectedColorOrder);
            ((ColorOrderSettingActivity) activity).replaceFragment(19, true, false, extra);
        }
    }

    private void onColorChecked(RadioGroup group, int id) {
        updateColorOrder(id);
    }

    private void onNextClicked(View view) {
        goToNextStep();
    }

    public static FirstStepFragment newInstance() {
        return new FirstStepFragment();
    }

    @Override
    public void onDestroyView() {
        // Clearing the group fires its listener with id -1, which falls to the switch's default
        // case and leaves the stored index unchanged.
        colorGroup.clearCheck();
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_color_order_first_frag;
    }

    @Override
    protected void initView() {
        new FirstStepPresenterImpl(appContext, this);

        // The presenter masks this to 24 bits: 0xffff0000 becomes 0xff0000.
        presenter.calibrateColor(0xffff0000);
    }

    @Override
    protected void initViewAndData(View contentView, Bundle savedInstanceState) {
        colorGroup = contentView.findViewById(R.id.id_color_select);
        colorGroup.setOnCheckedChangeListener(this::onColorChecked);

        nextButton = contentView.findViewById(R.id.id_next_step_btn);
        nextButton.setOnClickListener(this::onNextClicked);
        // Stays disabled until a color is picked, so the next screen gets a chosen index.
        nextButton.setEnabled(false);
    }

    @Override
    public void onCalibrationStart() {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            DialogUtils.showLoading(activity);
        }
    }

    @Override
    public void onCalibrationResult(int code, String tips) {
        DialogUtils.dismissLoading();
        FragmentActivity activity = getActivity();
        // The activity decides from the code and tips how to report the result, with the failure
        // text as its fallback message.
        if (activity instanceof ColorOrderSettingActivity) {
            ((ColorOrderSettingActivity) activity).handleResponseCode(code, tips,
                    getString(R.string.str_failed_to_calibrate));
        }
    }

    @Override
    public void attachPresenter(ColorCalibratePresenter presenter) {
        this.presenter = presenter;
    }
}
