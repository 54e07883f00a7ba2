/*
 * Final binding screen: its done button reports completion to BindSession, then leaves through the
 * activity's back handling.
 */
package com.norvilio.aicontrol.bind.done;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.bind.BindSession;
import com.norvilio.aicontrol.base.BaseFragment;

public class BindDoneFragment extends BaseFragment {

    public static BindDoneFragment newInstance() {
        return new BindDoneFragment();
    }

    private void finishActivity() {
        ComponentActivity activity = getActivity();
        // Only while attached; otherwise the click does nothing and no completion is reported.
        if (activity != null) {
            BindSession.notifyStepComplete();
            activity.onBackPressed();
        }
    }

    private void onDoneClicked(View v) {
        finishActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_bind_done_frag;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.id_done_btn).setOnClickListener(
            v -> onDoneClicked(v));
    }
}
