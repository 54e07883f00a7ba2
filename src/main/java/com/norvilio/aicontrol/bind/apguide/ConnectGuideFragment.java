/*
 * Guides the user to join the device's access point, then moves binding on to the device check.
 * initView creates ConnectGuidePresenterImpl, which passes itself back through onResult. The
 * next-step button runs the presenter's start check, and a second button opens the system Wi-Fi
 * settings. The presenter answers through the ConnectGuideView methods: a toast for no Wi-Fi, a
 * toast for the wrong network, or goToCheckDevice, which asks BindActivity to show the next
 * fragment.
 */
package com.norvilio.aicontrol.bind.apguide;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.bind.BindActivity;
import com.norvilio.aicontrol.base.BaseFragment;

public class ConnectGuideFragment extends BaseFragment implements ConnectGuideView {
    private ConnectGuidePresenter presenter;

    public ConnectGuideFragment() {
    }

    public static ConnectGuideFragment newInstance() {
        ConnectGuideFragment fragment = new ConnectGuideFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_bind_ap_connect_guide_frag;
    }

    @Override
    protected void initView() {
        // Not stored here: the presenter constructor calls onResult, which fills the presenter
        // field that startCheck uses.
        new ConnectGuidePresenterImpl(appContext, this);
    }

    @Override
    protected void initViewAndData(View rootView, Bundle savedInstanceState) {
        rootView.findViewById(R.id.id_next_step_btn).setOnClickListener(this::onNextStepClick);
        rootView.findViewById(R.id.id_go_to_wifi_setting).setOnClickListener(this::onWifiSettingsClick);
    }

    @Override
    public void onResult(ConnectGuidePresenter result) {
        this.presenter = result;
    }

    private void onNextStepClick(View clickView) {
        startCheck();
    }

    private void onWifiSettingsClick(View clickView) {
        openWifiSettings();
    }

    private void openWifiSettings() {
        // Opens the system Wi-Fi settings screen so the user can join the device network before
        // tapping next.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    private void startCheck() {
        presenter.start();
    }

    @Override
    public void showOpenNetworkFirst() {
        Toast.makeText(appContext, R.string.str_open_network_first, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goToCheckDevice() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            ((BindActivity) activity).showFragmentNoArgs(24, true);
        }
    }

    @Override
    public void showConnectSp5xxeHint() {
        Toast.makeText(appContext, R.string.str_connect_2_sp5xxe, Toast.LENGTH_SHORT).show();
    }
}
