/*
 * Shows two ways to verify the user, by mobile or by e-mail, and hands the chosen mode to the
 * hosting settings activity. Each row is usable only when the session holds that contact. Views
 * are bound and click listeners set in initViewAndData, while initView builds the presenter and
 * fills both rows from the session. Picking a row puts a "mode" value in a bundle and asks
 * DetailSettingActivity to swap in its next screen.
 */
package com.norvilio.aicontrol.authmode;

import android.os.Bundle;
import android.view.View;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.detailsettting.DetailSettingActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.view.SmallSettingItemView;

public class AuthModeFragment extends BaseFragment implements AuthModeView {
    private AuthModePresenter presenter;
    private SmallSettingItemView mobileItem;
    private SmallSettingItemView emailItem;

    public static AuthModeFragment newInstance() {
        AuthModeFragment fragment = new AuthModeFragment();
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_select_auth_mode;
    }

    @Override
    protected void initView() {
        // Constructing the presenter is enough, because its constructor calls back setPresenter,
        // which stores it in the presenter field.
        new AuthModePresenterImpl(this);
        boolean mobile = StringUtils.isNotEmpty(UserSession.getMobile());
        // A bound contact shows an empty value, and an unbound one shows the "unbound" text. An
        // unbound row is also disabled, so its click listener is not reached.
        mobileItem.setValue(mobile? "" : getString(R.string.str_unbound));
        mobileItem.setEnabled(mobile);

        boolean email = StringUtils.isNotEmpty(UserSession.getEmail());
        emailItem.setValue(email? "" : getString(R.string.str_unbound));
        emailItem.setEnabled(email);

    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        mobileItem = (SmallSettingItemView) view.findViewById(R.id.id_mobile);
        mobileItem.setOnClickListener(v -> onMobileClick(v));

        emailItem = (SmallSettingItemView) view.findViewById(R.id.id_email);
        emailItem.setOnClickListener(v -> onEmailClick(v));
    }

    private void onMobileClick(View view) {
        chooseMobileMode();
    }

    private void onEmailClick(View view) {
        chooseEmailMode();
    }

    @Override
    public void setPresenter(AuthModePresenter presenter) {
        this.presenter = presenter;
    }

    private void chooseEmailMode() {
        android.content.Context context = getActivity();
        // Navigation happens only under DetailSettingActivity; under any other host a tap does
        // nothing.
        if (context instanceof DetailSettingActivity) {
            Bundle args = new Bundle();
            // 2 = verify by e-mail
            args.putInt("mode", 2);
            ((DetailSettingActivity)context).replaceFragment(16, args, true, false);
        }
    }

    private void chooseMobileMode() {
        android.content.Context context = getActivity();
        if (context instanceof DetailSettingActivity) {
            Bundle args = new Bundle();
            // 1 = verify by mobile
            args.putInt("mode", 1);
            ((DetailSettingActivity)context).replaceFragment(16, args, true, false);
        }
    }

}
