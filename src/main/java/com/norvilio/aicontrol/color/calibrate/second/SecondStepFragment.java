/*
 * Second screen of color-order calibration. It reads the first step's pick from the
 * "colorOrderCate" argument, hides that color's radio button, and has the device show a second
 * fixed calibration color. The user's pick among the two remaining buttons is combined with that
 * category into an order from 0 to 5. OK sends the order through SecondStepPresenterImpl, and on a
 * successful answer it is stored in DeviceState and the activity closes. Back replaces this screen
 * with fragment 18.
 */
package com.norvilio.aicontrol.color.calibrate.second;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.color.ColorOrderSettingActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.util.DialogUtils;

public class SecondStepFragment extends BaseFragment implements SecondStepView {

    private SecondStepPresenter presenter;
    /**
     * First step's pick (0, 1 or 2); 0 when no arguments were passed.
     */
    private int colorCategory;
    /**
     * Final order 0 to 5 built in onColorChecked and sent on OK; also written to DeviceState after
     * a successful save.
     */
    private int selectedColorOrder;
    private View redView;
    private View greenView;
    private View blueView;
    private View okButton;

    /**
     * Hides the button for the color already picked in the first step; a category outside 0 to 2
     * leaves all three buttons as laid out.
     */
    private void showStepForCategory() {
        switch (colorCategory) {
            case 0:
                showGreenBlueStep();
                break;

            case 1:
                showRedBlueStep();
                break;

            case 2:
                showRedGreenStep();
                break;

            default:
                break;
        }
    }

    private void openColorSettings() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ColorOrderSettingActivity) {
            ((ColorOrderSettingActivity) activity).replaceFragment(18, true, true, null);
        }
    }

    /**
     * Each pair of category and button gives its own order: category 0 gives green 1 and blue 0,
     * category 1 gives red 3 and blue 2, category 2 gives red 5 and green 4. Example: red in the
     * first step then green here gives 1. A button hidden for the category matches no branch, so
     * the order stays as it was.
     */
    private void onColorChecked(int id) {
        if (null != okButton) {
            okButton.setEnabled(true);
        }

        switch (id) {
            case R.id.id_red:
                if (1 == colorCategory) {
                    selectedColorOrder = 3;
                } else if (2 == colorCategory) {
                    selectedColorOrder = 5;
                }
                break;

            case R.id.id_green:
                if (0 == colorCategory) {
                    selectedColorOrder = 1;
                } else if (2 == colorCategory) {
                    selectedColorOrder = 4;
                }
                break;

            case R.id.id_blue:
                if (0 == colorCategory) {
                    selectedColorOrder = 0;
                } else if (1 == colorCategory) {
                    selectedColorOrder = 2;
                }
                break;

            default:
                break;
        }
    }

    private void saveColorOrder() {
        presenter.saveColorOrder(selectedColorOrder);
    }

    private void showRedGreenStep() {
        redView.setVisibility(View.VISIBLE);
        greenView.setVisibility(View.VISIBLE);
        blueView.setVisibility(View.GONE);
    }

    private void showRedBlueStep() {
        redView.setVisibility(View.VISIBLE);
        greenView.setVisibility(View.GONE);
        blueView.setVisibility(View.VISIBLE);
    }

    private void showGreenBlueStep() {
        redView.setVisibility(View.GONE);
        greenView.setVisibility(View.VISIBLE);
        blueView.setVisibility(View.VISIBLE);
    }

    private void onColorGroupChecked(RadioGroup group, int id) {
        onColorChecked(id);
    }

    private void onBackClicked(View view) {
        openColorSettings();
    }

    private void onOkClicked(View view) {
        saveColorOrder();
    }

    public static SecondStepFragment newInstance() {
        return new SecondStepFragment();
    }

    @Override
    public void onColorOrderSaved(int code, String tips) {
        // Result of the save command, not of calibration; the loading dialog from
        // onCalibrationStart is closed first.
        DialogUtils.dismissLoading();
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof ColorOrderSettingActivity) {
            ColorOrderSettingActivity activity = (ColorOrderSettingActivity) fragmentActivity;
            // Only when the activity's check of code and tips returns true is the order stored
            // locally, a toast shown and the activity finished; on false the screen stays open.
            boolean success = activity.handleResponseCode(code, tips, getString(R.string.str_failed_to_calibrate));
            if (success) {
                DeviceState.setRgbOrder(selectedColorOrder);
                Toast.makeText(appContext, R.string.str_calibrate_successfully, Toast.LENGTH_SHORT).show();
                activity.finishBackPressed();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_color_order_second_frag;
    }

    @Override
    protected void initView() {
        // The constructor calls attachPresenter, so presenter is set before it is used below.
        new SecondStepPresenterImpl(appContext, this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            colorCategory = bundle.getInt("colorOrderCate");
        }

        // Requires the button views that initViewAndData looks up.
        showStepForCategory();

        // The presenter masks this to 0x0000ff and sends it with order 0.
        presenter.calibrateColor(0xff0000ff);
    }

    @Override
    protected void initViewAndData(View contentView, Bundle savedInstanceState) {
        redView = contentView.findViewById(R.id.id_red);
        greenView = contentView.findViewById(R.id.id_green);
        blueView = contentView.findViewById(R.id.id_blue);

        RadioGroup colorGroup = contentView.findViewById(R.id.id_color_select);
        // Cleared before the listener is attached, so this reset neither enables OK nor changes
        // the stored order.
        colorGroup.clearCheck();
        colorGroup.setOnCheckedChangeListener(this::onColorGroupChecked);

        contentView.findViewById(R.id.id_back_btn).setOnClickListener(this::onBackClicked);

        okButton = contentView.findViewById(R.id.id_ok_btn);
        okButton.setOnClickListener(this::onOkClicked);
        // Enabled by the first pick, so OK cannot send an order that was never chosen.
        okButton.setEnabled(false);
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
        // Unlike the first step, the calibration result is not passed to the activity; only the
        // dialog is closed.
        DialogUtils.dismissLoading();
    }

    @Override
    public void attachPresenter(SecondStepPresenter presenter) {
        this.presenter = presenter;
    }
}
