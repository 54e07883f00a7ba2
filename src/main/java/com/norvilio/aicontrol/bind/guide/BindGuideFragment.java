/*
 * Shows the instructions for the chosen bind mode and moves on to that mode's next fragment. The
 * mode arrives in the arguments under BIND_MODE_KEY, the key BindModeFragment writes with 1 or 2.
 */
package com.norvilio.aicontrol.bind.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.bind.BindActivity;
import com.norvilio.aicontrol.base.BaseFragment;

/**
 * 引导用户根据不同的模式进行相应的操作
 */
public class BindGuideFragment extends BaseFragment {

    /**
     * Expected to be 1 or 2; 1 is both the field default and the fallback when the key is missing.
     */
    private int mode = 1;

    private TextView guideText;

    public static BindGuideFragment newInstance() {
        return new BindGuideFragment();
    }

    private void onNextClicked(View v) {
        chooseNext();
    }

    private void chooseNext() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            // Mode 1 opens fragment 2 and mode 2 opens fragment 22; any other value makes the
            // click do nothing.
            if (mode == 1) {
                ((BindActivity) activity).showFragmentNoArgs(2, true);
            } else if (mode == 2) {
                ((BindActivity) activity).showFragmentNoArgs(22, true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_bind_dev_frag;
    }

    @Override
    protected void initView() {
        // guideText must already be assigned by initViewAndData. The auto-mode text is set first
        // and replaced only for mode 2, so every other mode shows it.
        guideText.setText(R.string.str_bind_enter_auto_mode);
        Bundle bundle = getArguments();
        if (bundle != null) {
            //noinspection ConstantConditions
            mode = bundle.getInt("BIND_MODE_KEY", 1);
            if (mode == 2) {
                guideText.setText(R.string.str_bind_enter_manual_mode);
            }
        }
    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.id_next_step_btn).setOnClickListener(
            v -> onNextClicked(v)
        );
        guideText = view.findViewById(R.id.id_guide_tv);
    }
}
