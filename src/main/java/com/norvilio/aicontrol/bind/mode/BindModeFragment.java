/*
 * Lets the user pick automatic or manual binding and passes the choice on. Each option stores its
 * mode, 1 for auto and 2 for manual, in a Bundle under BIND_MODE_KEY and asks BindActivity to show
 * fragment 1 with it.
 */
package com.norvilio.aicontrol.bind.mode;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.bind.BindActivity;
import com.norvilio.aicontrol.base.BaseFragment;

/**
 * 引导用户选择 配网模式的类
 */
public class BindModeFragment extends BaseFragment {

    public static BindModeFragment newInstance() {
        return new BindModeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_bind_mode_frag;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.id_manual_lo).setOnClickListener(
            v -> onManualClicked(v));
        view.findViewById(R.id.id_auto_lo).setOnClickListener(
            v -> onAutoClicked(v));
    }

    private void onAutoClicked(View v) {
        chooseAutoMode();
    }

    private void chooseAutoMode() {
        saveModeAndNext(1);
    }

    private void onManualClicked(View v) {
        chooseManualMode();
    }

    private void chooseManualMode() {
        saveModeAndNext(2);
    }

    /**
     * Does nothing unless hosted by BindActivity; the key must match the one BindGuideFragment
     * reads, which falls back to 1 when it is absent.
     */
    private void saveModeAndNext(int mode) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            Bundle param = new Bundle();
            param.putInt("BIND_MODE_KEY", mode);
            ((BindActivity) activity).showFragment(1,
                param, true);
        }
    }
}
