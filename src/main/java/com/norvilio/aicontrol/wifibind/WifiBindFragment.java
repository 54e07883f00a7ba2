/*
 * Shows the Wi-Fi step of binding: it fills in the SSID and a remembered password from
 * WifiBindPresenter, collects the password and moves on to pairing. initView creates the presenter
 * and first handles the location permission. presenter.start() then reads the network and calls
 * back showWifiInfo; this happens again after a permission answer or a return from location
 * settings. The Next button checks the SSID and hands the SSID and password to the presenter
 * before asking BindActivity for fragment 21.
 */
package com.norvilio.aicontrol.wifibind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.bind.BindActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;

import common.widget.dialog.tip.TipDialog;
import support.core.content.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定流程中填写wifi名称及密码的页面
 */
public class WifiBindFragment extends BaseFragment implements WifiBindView, TextWatcher {

    private WifiBindPresenter presenter;
    private TextView ssidText;
    private AppCompatEditText passwordInput;
    private TextInputLayout passwordLayout;
    private TextView messageText;

    /**
     * On Android 6 and later, a missing fine-location permission is first explained in a dialog:
     * OK requests it with code 1, and Cancel leaves the page. When nothing is missing, or on older
     * versions, the Wi-Fi info is read at once.
     */
    private void requestLocationPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final FragmentActivity activity = getActivity();
            if (null == activity) {
                return;
            }
            String[] permissions = new String[] {
                    android.Manifest.permission.ACCESS_FINE_LOCATION
            };
            List<String> permissionsList = new ArrayList<>();
            for (String perm : permissions) {
                if (PermissionHelper.checkPermission(appContext, perm) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(perm);
                }
            }
            if (!permissionsList.isEmpty()) {
                TipDialog.Builder builder = new TipDialog.Builder(activity);
                builder.setTitle(R.string.str_tip);
                builder.setContent(R.string.str_tip_location_requires);
                builder.setPositiveText(getString(R.string.str_ok));
                builder.setNegativeText(getString(R.string.str_cancel));
                builder.onPositive(dialog -> {
                    String[] permissionsArr = new String[permissionsList.size()];
                    permissionsList.toArray(permissionsArr);
                    ActivityCompat.requestPermissions(activity, permissionsArr, 1);
                });
                builder.onNegative(dialog -> {
                    // 点击取消，退出页面
                    activity.onBackPressed();
                });
                builder.show();
                return;
            }
        }
        presenter.start();
    }

    /**
     * Offered when the SSID cannot be read and GPS is off. OK opens the system location settings
     * with request code 2, and cancelling leaves the page.
     */
    private void showEnableLocationDialog() {
        final FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        TipDialog.Builder builder = new TipDialog.Builder(activity);
        builder.setTitle(R.string.str_tip);
        builder.setContent(R.string.str_tip_open_location);
        builder.setPositiveText(getString(R.string.str_ok));
        builder.setNegativeText(getString(R.string.str_cancel));
        builder.onPositive(dialog -> openLocationSettings(dialog));
        builder.onCancel(dialog -> {
            // 点击取消，退出页面
            activity.onBackPressed();
        });
        builder.show();
    }

    /**
     * A null password means validation failed and an error is already shown on the layout, so
     * nothing is saved and the step does not advance.
     */
    private void submitWifiConfig() {
        // 获取密码
        String password = getValidPassword();
        if (null == password) {
            return;
        }
        // 保存wifi信息及密码
        presenter.saveWifiConfig(ssidText.getText().toString(), password);
        // The next step is shown only inside BindActivity. Under another activity the config is
        // saved, but the page stays.
        final FragmentActivity activity = getActivity();
        // 选择配对方式
        if (activity instanceof BindActivity) {
            ((BindActivity) activity).showFragmentNoArgs(21, true);
        }
    }

    private void hideKeyboard() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            ((BindActivity) activity).hideKeyboard();
        }
    }

    /**
     * A null password leaves the field as it is; otherwise the cursor moves to the end. The 5G
     * notice is only made visible here and is not hidden again by this code.
     */
    private void updateWifiInfo(String ssid, String password, boolean is5GNetwork) {
        ssidText.setText(ssid);
        if (null != password) {
            passwordInput.setText(password);
            passwordInput.setSelection(passwordInput.length());
        }
        if (is5GNetwork) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.str_not_support_5g);
        }
    }

    /**
     * Returns false when the fragment is detached or has no location service, which leads
     * getValidPassword to offer the location dialog.
     */
    private boolean isGpsEnabled() {
        boolean isOpen = false;
        final Activity activity = getActivity();
        if (null != activity) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        }
        return isOpen;
    }

    private void openLocationSettings(TipDialog dialog) {
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
    }

    private void onWrapClicked(View view) {
        hideKeyboard();
    }

    private void onNextClicked(View view) {
        submitWifiConfig();
    }

    public static WifiBindFragment newInstance() {
        return new WifiBindFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_bind_wifi_frag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the presenter whatever the user chose, so the page still tries to read the Wi-Fi
        // info after a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the location settings (request 2): the Wi-Fi info is read again.
        if (2 == requestCode) {
            presenter.start();
        }
    }

    @Override
    public void initView() {
        new WifiBindPresenterImpl(appContext, this);
        // 检测位置权限
        requestLocationPermission();
    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.id_wrap_lo).setOnClickListener(this::onWrapClicked);
        view.findViewById(R.id.id_next_step_btn).setOnClickListener(this::onNextClicked);
        ssidText = view.findViewById(R.id.id_ssid_tv);
        passwordInput = view.findViewById(R.id.id_password_et);
        passwordInput.addTextChangedListener(this);
        passwordLayout = view.findViewById(R.id.id_password_input_layout);
        messageText = view.findViewById(R.id.id_message_tv);
        // INVISIBLE rather than GONE keeps the notice's space in the layout.
        messageText.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns null when the step cannot go on: the SSID is missing or is Android's "<unknown
     * ssid>" placeholder, or the presenter reports it as empty or as a device's own network.
     * Otherwise it returns the typed password, or an empty string when none was entered, which is
     * accepted.
     */
    private String getValidPassword() {
        String password = "";
        CharSequence ssid = ssidText.getText();
        if (null == ssid || "<unknown ssid>".contentEquals(ssid)) {
            passwordLayout.setError(getString(R.string.str_can_not_get_wifi_information));
            // The GPS dialog is offered only on Android 6 and later, and only when the GPS
            // provider is off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGpsEnabled()) {
                showEnableLocationDialog();
            }
            return null;
        }
        if (presenter.isEmptyOrDeviceSsid(ssid.toString())) {
            passwordLayout.setError(getString(R.string.str_connect_a_network_first));
            return null;
        }
        if (null != passwordInput.getText()) {
            password = passwordInput.getText().toString();
            if (!StringUtils.isNotEmpty(password)) {
                password = "";
            }
        }
        return password;
    }

    @Override
    public void showWifiInfo(String ssid, String password, boolean is5GNetwork) {
        DialogUtils.dismissLoading();
        // dismissLoading runs on the calling thread; only the field updates go through
        // ThreadUtils.runOnUiThread.
        ThreadUtils.runOnUiThread(() -> updateWifiInfo(ssid, password, is5GNetwork));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing clears any error set by getValidPassword.
        passwordLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void setPresenter(WifiBindPresenter presenter) {
        this.presenter = presenter;
    }
}
