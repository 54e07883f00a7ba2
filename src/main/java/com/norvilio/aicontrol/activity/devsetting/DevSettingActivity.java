/*
 * Device settings screen that shows the device name, the firmware version with an update badge and
 * the RGB order from DeviceState, and offers rename, firmware check, FAQ and removal. Each action
 * goes to the DevSettingPresenter created in initView, which registers itself through
 * setPresenter. The presenter shows a loading dialog and reports back through onRenameResult,
 * onRemoveResult or onFirmwareCheckResult, each of which dismisses that dialog first. Accepting an
 * update starts DeviceFwUpdateActivity, and the RGB order row opens ColorOrderSettingActivity; the
 * row is re-read in onResume so a change made there shows on return.
 */
package com.norvilio.aicontrol.activity.devsetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.browser.BrowserActivity;
import com.norvilio.aicontrol.activity.color.ColorOrderSettingActivity;
import com.norvilio.aicontrol.activity.update.DeviceFwUpdateActivity;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.entity.FwVersionEntity;
import com.norvilio.aicontrol.model.DeviceCategory;
import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.util.CommandPayloadEncoder;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.TimeUtil;
import com.norvilio.aicontrol.view.ClearEditText;
import com.norvilio.aicontrol.view.LargeSettingItemView;
import com.norvilio.aicontrol.view.SmallSettingItemView;

import java.util.HashMap;

public class DevSettingActivity extends ToolbarActivity implements DevSettingView {
    private LargeSettingItemView deviceNameItem;
    private SmallSettingItemView firmwareItem;
    private SmallSettingItemView rgbOrderItem;
    /**
     * Names of the RGB orders, loaded once in onResume and indexed by the stored order.
     */
    private String[] rgbColors;

    private DevSettingPresenter presenter;

    /**
     * Packs the two slot values of the offered firmware into a map, encodes it as an update
     * command and hands it to the update screen as the "command" extra.
     */
    private void startFirmwareUpdate(FwVersionEntity firmware) {
        Intent intent = new Intent(this, DeviceFwUpdateActivity.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("slot1", firmware.getSlot1());
        map.put("slot2", firmware.getSlot2());
        intent.putExtra("command", CommandPayloadEncoder.encode(MqCommand.MQ_CMD_UPDATE, map));
        startActivity(intent);
    }

    private void showRenameDialog() {
        View view = View.inflate(appContext, R.layout.lo_name_input_dialog, null);
        ClearEditText editText = view.findViewById(R.id.id_name_edit);
        TextView tipView = view.findViewById(R.id.id_input_tip);

        // The field starts with the current name and the cursor at its end; any edit hides an
        // earlier error tip.
        String oldName = DeviceState.getName();
        editText.setText(oldName);
        editText.setSelection(editText.length());
        editText.setOnTextChangedListener(s -> tipView.setVisibility(View.GONE));
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.str_change_name);
        builder.customView(view);
        builder.positiveText(R.string.str_ok);
        builder.negativeText(R.string.str_cancel);
        // With autoDismiss off, OK keeps the dialog open, so an invalid name only shows the tip;
        // confirmRename closes it on success and Cancel closes it explicitly.
        builder.autoDismiss(false);
        builder.onPositive(v -> {
            confirmRename(editText, tipView, v);
        });
        builder.onNegative(MaterialDialog::dismiss);
        builder.show();
    }

    private void openFaq() {
        Intent intent = new Intent(appContext, BrowserActivity.class);
        // FAQ page path: device model first, then language
        String url = TimeUtil.decode("gS/uySlOMXp8dQgovQvANQ50Nj8cgS84M2RAN3p8dKYA") + "device/";
        // Categories that are null or not listed below add no model segment; for example, SP502E
        // in a Chinese locale ends the path with device/502/zh/.
        DeviceCategory category = DeviceCategory.fromCode(DeviceState.getCategory());
        if (category != null) {
            switch (category) {
                case SP501E:
                    url += "501/";
                    break;
                case SP502E:
                    url += "502/";
                    break;
                case SP503E:
                    url += "503/";
                    break;
                case SP511E:
                    url += "511/";
                    break;
                case SP513E:
                    url += "513/";
                    break;
                case SP514E:
                    url += "514/";
                    break;
            }
        }
        if (StringUtils.isChineseLocale(appContext)) {
            url += "zh/";
        } else {
            url += "default/";
        }

        intent.putExtra("BROWSER_PARAM_SHOW_CLOSE", true);
        intent.putExtra("BROWSER_PARAM_URL", url);
        intent.putExtra("BROWSER_PARAM_MODE", 1);
        intent.putExtra("BROWSER_PARAM_TITLE", getString(R.string.str_faq));
        intent.putExtra("clickTime", System.currentTimeMillis());
        startActivity(intent);
    }

    private void checkFirmware() {
        presenter.checkFirmware();
    }

    private void openRgbOrderSettings() {
        startActivity(new Intent(appContext, ColorOrderSettingActivity.class));
    }

    private void showRemoveDeviceDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.str_tip);
        builder.content(R.string.str_remove_device_confirm);
        builder.positiveText(R.string.str_ok);
        builder.negativeText(R.string.str_cancel);
        // Only OK is wired here; the presenter's request then shows the loading dialog through
        // showCommandLoading.
        builder.onPositive(v -> {
            removeDevice(v);
        });
        builder.show();
    }

    private void confirmRename(ClearEditText editText, TextView tipView, MaterialDialog dialog) {
        String name = validateName(editText, tipView);
        // A null result means validateName has already shown the reason, so the dialog stays open
        // for another try.
        if (StringUtils.isNotEmpty(name)) {
            dialog.dismiss();

            presenter.renameDevice(name);
        }
    }

    private void removeDevice(MaterialDialog dialog) {
        presenter.removeDevice();
    }

    private void onDeviceNameClicked(View v) {
        showRenameDialog();
    }

    private void onFirmwareClicked(View v) {
        checkFirmware();
    }

    private void onFaqClicked(View v) {
        openFaq();
    }

    private void onRemoveClicked(View v) {
        showRemoveDeviceDialog();
    }

    private void onRgbOrderClicked(String v) {
        openRgbOrderSettings();
    }

    private void onUpdateConfirmed(FwVersionEntity firmware, MaterialDialog dialog) {
        startFirmwareUpdate(firmware);
    }

    // returns the trimmed name, or null after showing the reason in tipView
    private String validateName(ClearEditText editText, TextView tipView) {
        Editable editable = editText.getText();
        if (editable != null) {
            String name = editable.toString().trim();
            if (StringUtils.isNotEmpty(name)) {
                // The limit applies after trimming: "  abc  " is accepted as "abc", while 21
                // visible characters show the too-long tip.
                if (name.length() > 20){
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(R.string.str_name_is_too_long);
                } else {
                    return name;
                }

            } else {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(R.string.str_name_should_not_be_empty);
            }
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(R.string.str_name_should_not_be_empty);
        }
        return null;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void setPresenter(DevSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_dev_setting_act;
    }

    @Override
    public void onRenameResult(int code, String response) {
        DialogUtils.dismissLoading();
        // The name changes only when handleResponseCode returns true and the response is
        // non-empty; the response text then becomes the new name in both the row and DeviceState.
        if (handleResponseCode(code, response, getString(R.string.str_failed_to_change_name))) {
            if (StringUtils.isNotEmpty(response)) {
                deviceNameItem.setValue(response);
                DeviceState.setName(response);
            }
        }
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(DevSettingActivity.this);
    }

    @Override
    protected void initView() {
        // The rows used below are assigned in initData, so initData must already have run.
        new DevSettingPresenterImpl(appContext, this);

        deviceNameItem.setValue(DeviceState.getName());

        firmwareItem.setValue(DeviceState.getFwVerName());
        // The badge follows the stored update flag, not a fresh check.
        firmwareItem.showBadge(DeviceState.hasFirmwareUpdate());
    }

    @Override
    public void showCommandLoading() {
        DialogUtils.showLoading(this);
    }

    @Override
    public void onRemoveResult(int code, String response) {
        DialogUtils.dismissLoading();
        // On success a toast confirms the removal and gotoHomeActivity(true) leaves this screen
        // for home.
        if (handleResponseCode(code, response, getString(R.string.str_tip_failed_to_remove_device))) {
            Toast.makeText(appContext, R.string.str_tip_remove_device_successfully, Toast.LENGTH_SHORT).show();
            gotoHomeActivity(true);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        deviceNameItem = findViewById(R.id.id_device_name);
        deviceNameItem.setOnClickListener(v -> {
            onDeviceNameClicked(v);
        });
        firmwareItem = findViewById(R.id.id_firmware_item);
        firmwareItem.setOnClickListener(v -> {
            onFirmwareClicked(v);
        });
        findViewById(R.id.id_faq).setOnClickListener(v -> {
            onFaqClicked(v);
        });
        findViewById(R.id.id_remove_dev).setOnClickListener(v -> {
            onRemoveClicked(v);
        });
        rgbOrderItem = findViewById(R.id.id_rgb_order);
        // The RGB row uses an item listener that passes a String, unlike the plain click listeners
        // above.
        rgbOrderItem.setOnItemClickListener(v -> {
            onRgbOrderClicked(v);
        });
    }

    @Override
    public void onFirmwareCheckResult(boolean succeed, FwVersionEntity body, String desc) {
        DialogUtils.dismissLoading();
        // A failed check only closes the loading dialog; a success with a body offers the update,
        // and a success without one reports that the latest version is installed.
        if (succeed) {
            if (body != null) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(R.string.str_tip);
                builder.content(R.string.str_has_newer_version);
                builder.positiveText(getString(R.string.str_ok));
                builder.negativeText(getString(R.string.str_cancel));
                // Accepting passes the offered firmware on to startFirmwareUpdate; the dialog
                // closes on either button under the builder's default auto-dismiss.
                builder.onPositive(v -> {
                    onUpdateConfirmed(body, v);
                });
                builder.show();

            } else {
                Toast.makeText(appContext, getString(R.string.str_already_the_latest_version), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (rgbColors == null) {
            rgbColors = getResources().getStringArray(R.array.rgb);
        }
        // The modulo keeps the stored order in range; for example, order 7 with six names shows
        // the name at index 1.
        rgbOrderItem.setValue(rgbColors[DeviceState.getRgbOrder() % rgbColors.length]);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.menu_setting);
    }
}
