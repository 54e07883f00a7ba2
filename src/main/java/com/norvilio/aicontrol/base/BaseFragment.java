/*
 * Base fragment whose onCreateView inflates getLayoutId() when it is positive. onViewCreated
 * passes the view to initViewAndData, and onActivityCreated later sets appContext and calls
 * initView, so initView runs after initViewAndData. appContext is null until onActivityCreated.
 * Starting an activity from the fragment plays the forward transition on the host activity.
 */
package com.norvilio.aicontrol.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvilio.aicontrol.R;

public abstract class BaseFragment extends Fragment {
    protected Context appContext;

    /**
     * If the fragment has no activity, appContext stays null, but initView still runs.
     */
    private void initContext() {
        Activity activity = getActivity();
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
        initView();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition belongs to the activity, so it is skipped when the fragment is detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.activity_forward_enter, R.anim.activity_forward_exit);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.activity_forward_enter, R.anim.activity_forward_exit);
        }
    }

    public boolean allowBackPressed() {
        return true;
    }

    public void onStartIntent(Intent intent) {

    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        initViewAndData(view, bundle);
    }

    protected abstract void initViewAndData(@NonNull View view, @Nullable Bundle savedInstanceState);

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        initContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or less returns no view, and in that case the framework does not call
        // onViewCreated or initViewAndData.
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return null;
    }
}
