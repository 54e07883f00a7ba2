/*
 * Screen for the white channel that keeps a vertical seek bar and four preset buttons in step with
 * DeviceState.getW and sends each chosen level through the presenter. The presenter is created in
 * initView and hands itself back through onResult, so the field is set before the first command.
 * Results come back through onCommandResult, which closes the loading dialog and lets the host
 * ControlActivity handle the response code.
 */
package com.norvilio.aicontrol.brightness;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.view.VerSeekBar;

/**
 * Controls the white channel brightness; requests are forwarded through the presenter.
 */
public class WhiteBrightnessFragment extends BaseFragment implements WhiteBrightnessView,
        ControlActivity.Refreshable {

    /**
     * Set only by onResult, which the presenter's constructor calls; null until initView runs.
     */
    private WhiteBrightnessPresenter presenter;
    private VerSeekBar seekBar;

    public static WhiteBrightnessFragment newInstance() {
        return new WhiteBrightnessFragment();
    }

    /**
     * Passes the code and message to ControlActivity with a generic failure text as fallback; in
     * any other host nothing is shown.
     */
    private void showError(int responseCode, String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ControlActivity) {
            String fallback = getString(R.string.str_failed_2_opr);
            ((ControlActivity) activity).handleResponseCode(responseCode, message, fallback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_control_white_frag;
    }

    @Override
    public void refresh() {
        // Redraws the bar from the stored level without sending a command.
        seekBar.setProgress(DeviceState.getW());
    }

    @Override
    protected void initView() {
        // The constructor calls onResult, which assigns presenter, and the setBrightness call
        // below relies on this; seekBar must already be bound by initViewAndData.
        new WhiteBrightnessPresenterImpl(appContext, this);
        seekBar.setProgress(DeviceState.getW());
        // Opening the screen sends the stored level to the device once.
        presenter.setBrightness(seekBar.getProgress());
    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        seekBar = view.findViewById(R.id.id_white_light_seek_bar);
        seekBar.setOnProgressChangeListener(this::onSeekChanged);
        view.findViewById(R.id.id_100_brightness).setOnClickListener(this::on100Clicked);
        view.findViewById(R.id.id_75_brightness).setOnClickListener(this::on75Clicked);
        view.findViewById(R.id.id_50_brightness).setOnClickListener(this::on50Clicked);
        view.findViewById(R.id.id_25_brightness).setOnClickListener(this::on25Clicked);
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(getActivity(), false);
    }

    @Override
    public void onCommandResult(int responseCode, String message) {
        DialogUtils.dismissLoading();
        showError(responseCode, message);
    }

    @Override
    public void onResult(WhiteBrightnessPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Moves the bar first, then sends the preset value as one command.
     */
    private void setBrightness(int brightness) {
        seekBar.setProgress(brightness);
        presenter.setBrightness(brightness);
    }

    /**
     * Only changes flagged as made by the user are forwarded; each reported progress value becomes
     * one command.
     */
    private void onSeekChanged(boolean byUser, int progress) {
        if (byUser) {
            presenter.setBrightness(progress);
        }
    }

    private void on100Clicked(View v) {
        setBrightness(100);
    }

    private void on75Clicked(View v) {
        setBrightness(75);
    }

    private void on50Clicked(View v) {
        setBrightness(50);
    }

    private void on25Clicked(View v) {
        setBrightness(25);
    }
}
