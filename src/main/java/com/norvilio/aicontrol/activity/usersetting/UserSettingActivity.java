/*
 * Shows the signed-in user's settings page and routes its rows to other screens. initData looks up
 * the views and wires the click handlers. initView creates the presenter and fills the name,
 * avatar, mobile, email and About update badge from UserSession. Renaming runs from a dialog
 * through getValidatedName to presenter.changeName, and the server's answer arrives in
 * onChangeNameResult, which updates the session, label, avatar and local database. Sign-out clears
 * data through the presenter and then opens the sign-in screen.
 */
package com.norvilio.aicontrol.activity.usersetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.about.AboutActivity;
import com.norvilio.aicontrol.activity.browser.BrowserActivity;
import com.norvilio.aicontrol.activity.detailsettting.DetailSettingActivity;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.TimeUtil;
import com.norvilio.aicontrol.view.ClearEditText;
import com.norvilio.aicontrol.view.SmallSettingItemView;

public class UserSettingActivity extends ToolbarActivity implements UserSettingView {
    private UserSettingPresenter presenter;
    /**
     * 关于
     */
    private SmallSettingItemView aboutItem;
    /**
     * 头像
     */
    private ImageView portraitView;
    /**
     * 用户名字
     */
    private TextView userNameView;
    /**
     * 手机号码
     */
    private SmallSettingItemView mobileItem;
    /**
     * 邮箱地址
     */
    private SmallSettingItemView emailItem;

    private void openAbout() {

        Intent aboutIntent = new Intent(appContext, AboutActivity.class);
        startActivity(aboutIntent);
    }

    private void openDetailSetting() {
        Intent intent = new Intent(appContext, DetailSettingActivity.class);
        startActivity(intent);
    }

    private void openFaq() {
        // 跳转到浏览器
        Intent browserIntent = new Intent(appContext, BrowserActivity.class);

        // The decoded base gets the v2 path and then a locale folder. This gives base +
        // user/version/v2/zh/ for a Chinese locale and base + user/version/v2/default/ otherwise.
        String baseUrl = TimeUtil.decode("gS/uySlOMXp8dQgovQvANQ50Nj8cgS84M2RAN3p8dKYA") + "user/version/v2/";
        String url = StringUtils.isChineseLocale(appContext) ? (baseUrl + "zh/") : (baseUrl + "default/");
        // 浏览器参数：显示关闭、URL、模式、标题
        browserIntent.putExtra("BROWSER_PARAM_SHOW_CLOSE", true);
        browserIntent.putExtra("BROWSER_PARAM_URL", url);
        browserIntent.putExtra("BROWSER_PARAM_MODE", 1);
        browserIntent.putExtra("BROWSER_PARAM_TITLE",
            getString(R.string.str_faq));
        browserIntent.putExtra("clickTime", System.currentTimeMillis());
        startActivity(browserIntent);
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return this.getString(R.string.menu_setting);
    }


    @Override
    public void setPresenter(UserSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_user_setting_act;
    }

    @Override
    public void onChangeNameResult(int respCode, String respMsg) {
        DialogUtils.dismissLoading();
        // On success the response message is the new name itself. It is saved to the session,
        // shown, used for the avatar and written to the local user row.
        if (200 == respCode && StringUtils.isNotEmpty(respMsg)) {
            UserSession.setName(respMsg);

            // 更新用户名称
            this.userNameView.setText(respMsg);
            this.loadPortrait(respMsg);

            presenter.updateLocalName(respMsg);
        } else {
            Toast toast;
            // On failure the server's text is shown when present; otherwise a generic
            // rename-failed message is shown.
            if (StringUtils.isNotEmpty(respMsg)) {
                toast = Toast.makeText(appContext, respMsg, Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(appContext, R.string.str_failed_to_change_name, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    @Override
    protected void initView() {
        // The constructor calls setPresenter, so presenter is set once this line returns.
        new UserSettingPresenterImpl(appContext, this);

        String userName = UserSession.getName();

        if (StringUtils.isNotEmpty(userName)) {
            this.userNameView.setText(userName);
        } else {
            // 默认昵称为“未设置”
            userName = getString(R.string.str_has_not_config);
            userNameView.setText(userName);
        }
        // When no name is set, the avatar is built from the placeholder text as well.
        loadPortrait(userName);

        String mobileNum = UserSession.getMobile();

        if (StringUtils.isNotEmpty(mobileNum)) {
            String countryCode = UserSession.getCountryCode();
            // The number is shown with its country code; for example, code 1 and number 5550100
            // give +1 5550100.
            mobileItem.setValue("+" + countryCode + " " + mobileNum);
        } else {
            mobileItem.setValue(getString(R.string.str_unbound));
        }

        String emailAddr = UserSession.getEmail();

        if (StringUtils.isNotEmpty(emailAddr)) {
            emailItem.setValue(emailAddr);
        } else {
            emailItem.setValue(getString(R.string.str_unbound));
        }

        // The About row carries a badge while UserSession reports an app update.
        this.aboutItem.showBadge(UserSession.hasAppUpdate());
    }

    /**
     * 用名字生成头像
     */
    private void loadPortrait(String username) {
        // The colour is picked from the name, so a given name gets the same colour each time the
        // avatar is rebuilt.
        int color = ColorGenerator.MATERIAL.getColor(username);
        TextDrawable tDrawable = TextDrawable.builder().buildRound(username, color);

        portraitView.setImageDrawable(tDrawable);
    }


    @Override
    public void onChangeNameStart() {
        DialogUtils.dismissLoading();
    }

    @Override
    protected void initData(Bundle state) {
        // "关于"
        aboutItem = findViewById(R.id.id_about);
        // 关于点击
        aboutItem.setOnClickListener(v -> {
                onAboutClick(v);
            }
        );
        // 头像
        portraitView = findViewById(R.id.id_portrait);
        // 昵称点击
        findViewById(R.id.id_nick_name_lo).setOnClickListener(v -> {
                onNickNameClick(v);
            }
        );
        // 用户昵称
        userNameView = findViewById(R.id.id_user_name);

        // 手机号
        mobileItem = findViewById(R.id.id_mobile_number);

        // 电子邮件
        emailItem = findViewById(R.id.id_email_address);

        // 常见问题
        findViewById(R.id.id_faq).setOnClickListener(v -> {
                onFaqClick(v);
            }
        );

        // The change-password row opens the detail settings screen.
        findViewById(R.id.id_change_password_item)
            .setOnClickListener(v -> {
                        onChangePasswordClick(v);
                    }
            );

        findViewById(R.id.id_sign_out)
            .setOnClickListener(v -> {
                        onSignOutClick(v);
                    }
            );
    }

    /**
     * 显示修改名称的对话框
     */
    private void showChangeNameDialog() {
        View modifyView = View.inflate(appContext, R.layout.lo_name_input_dialog, null);
        ClearEditText nameEdit = modifyView.findViewById(R.id.id_name_edit);
        TextView tipText = modifyView.findViewById(R.id.id_input_tip);

        String userName = UserSession.getName();
        nameEdit.setText(userName);
        // Places the cursor after the prefilled name, so typing appends to it.
        nameEdit.setSelection(nameEdit.length());

        // 名字变化时隐藏提示
        nameEdit.setOnTextChangedListener(editable -> {
            tipText.setVisibility(View.GONE);
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.str_change_name);
        builder.customView(modifyView);
        builder.positiveText(R.string.str_ok);
        builder.negativeText(R.string.str_cancel);
        // 点击其他或按钮不能取消
        builder.autoDismiss(false);

        // With auto dismiss off, the positive button closes the dialog only when onNameConfirmed
        // accepts the name. An empty entry leaves the dialog open with its tip showing.
        builder.onPositive(materialDialog -> {
                    onNameConfirmed(nameEdit, tipText, materialDialog);
                }
        );

        // The negative button has to dismiss the dialog explicitly for the same reason.
        builder.onNegative(MaterialDialog::dismiss);

        builder.show();
    }

    /**
     * 显示注销对话框
     */
    private void showSignOutDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.str_tip);
        builder.content(R.string.str_sign_out_confirm);
        builder.positiveText(R.string.str_ok);
        builder.negativeText(R.string.str_cancel);
        // 点击其他或按钮不能取消
        builder.autoDismiss(false);

        // The dialog is not dismissed here; onSignOutConfirmed signs out and moves to the sign-in
        // screen.
        builder.onPositive(materialDialog -> {
                    onSignOutConfirmed(materialDialog);
                }
        );

        builder.onNegative(MaterialDialog::dismiss);

        builder.show();
    }

    /**
     * 获取有效名称，不合法就提示
     */
    private String getValidatedName(ClearEditText nameEdit, TextView tipText) {
        String name = null;

        Editable editable = nameEdit.getText();

        if (editable != null) {
            // Trimmed before the emptiness check, so a blank-only entry shows the tip.
            name = editable.toString().trim();
            if (StringUtils.isNotEmpty(name)) {
                return name;
            }
        }

        // 名字为空：提示
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(R.string.str_name_should_not_be_empty);

        // Returns null for a null editable or a blank name, and callers treat null as invalid.
        return null;
    }

    private void onNameConfirmed(ClearEditText nameEdit, TextView tipText, MaterialDialog materialDialog) {
        // 校验名称，校验成功后关闭对话框
        String name = getValidatedName(nameEdit, tipText);
        if (StringUtils.isNotEmpty(name)) {
            // Closed only after a valid name. The server's answer arrives later in
            // onChangeNameResult.
            materialDialog.dismiss();
            // 上报服务器
            presenter.changeName(name);
        }

    }


    private void onSignOutConfirmed(MaterialDialog materialDialog) {
        // 注销
        presenter.signOut();

        gotoSignInActivity(true, false);
    }

    private void onAboutClick(View v) {
        openAbout();
    }

    private void onNickNameClick(View v) {
        showChangeNameDialog();
    }

    private void onFaqClick(View v) {
        openFaq();
    }

    private void onChangePasswordClick(View v) {
        openDetailSetting();
    }

    private void onSignOutClick(View v) {
        showSignOutDialog();
    }

}
