/*
 * Shows the about screen with a version label, an update row that carries a badge when UserSession
 * reports an update, and a privacy row. initView creates the presenter, which hands itself back
 * through setPresenter. Tapping the update row asks the presenter for the latest version, and the
 * result arrives in onVersionChecked. The privacy row opens BrowserActivity.
 */
package com.norvilio.aicontrol.activity.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.browser.BrowserActivity;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.entity.AppVersionEntity;
import com.norvilio.aicontrol.updatedialog.UpdateAppDialog;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.TimeUtil;
import com.norvilio.aicontrol.view.SmallSettingItemView;

public class AboutActivity extends ToolbarActivity implements AboutView {

    private AboutPresenter presenter;
    private SmallSettingItemView updateItem;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * Always dismisses the loading dialog first, and any failure ends there with no message to the
     * user. On success a null entity gives the already-latest toast, while a non-null one opens
     * the update dialog, whose confirm button opens the entity's download URL.
     */
    @Override
    public void onVersionChecked(boolean success, AppVersionEntity entity, String errMsg) {
        DialogUtils.dismissLoading();
        if (!success) {
            return;
        }
        if (null != entity) {
            UpdateAppDialog updateDialog = UpdateAppDialog.newInstance();
            int colorAccent = ContextCompat.getColor(appContext, R.color.colorAccent);
            updateDialog.setColor(colorAccent);
            updateDialog.setVersion(entity.getVerName());
            updateDialog.setUpdateInfo(entity.getUpdatedInfo());
            updateDialog.setConfirmListener(() -> onUpdateConfirmed(entity));
            updateDialog.show(getSupportFragmentManager(), "dialog");
        } else {
            String latestMsg = getString(R.string.str_already_the_latest_version);
            Toast.makeText(appContext, latestMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void openDownloadUrl(AppVersionEntity entity) {
        StringUtils.openUrl(appContext, entity.getUrl());
    }

    @Override
    public void setPresenter(AboutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_about_act;
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(this);
    }

    /**
     * Creating AboutPresenterImpl is all the wiring needed, since its constructor calls
     * setPresenter. updateItem is assigned in initData, so initData must already have run when
     * this line executes.
     */
    @Override
    protected void initView() {
        new AboutPresenterImpl(appContext, this);
        updateItem.showBadge(UserSession.hasAppUpdate());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView versionText = findViewById(R.id.id_ver_text);
        // A fixed literal, not read from the package info.
        versionText.setText("1.5.0");

        updateItem = findViewById(R.id.id_check_update_item);
        updateItem.setOnClickListener(v -> onCheckUpdateClick(v));

        findViewById(R.id.id_privacy_item).setOnClickListener(v -> onPrivacyClick(v));
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.str_about);
    }

    private void checkForUpdate() {
        presenter.fetchLatestVersion();
    }

    /**
     * Appends zh/ to the decoded base URL for a Chinese locale; showErrorPage in BrowserActivity
     * picks its Chinese error page when the URL contains /zh/. Mode 1 asks for a Sonic session
     * with default loading, and clickTime stamps the tap on the intent that BrowserActivity passes
     * to its script bridge.
     */
    private void openPrivacyPage() {
        Intent browser = new Intent(appContext, BrowserActivity.class);
        String urlHead = TimeUtil.decode("gS/uySlOMXp8dQgovQvANQ50Nj8cgS84M2RAN3pWd2pILnpqy2gBdQRjMTz4LXp=");
        String url = urlHead;
        if (StringUtils.isChineseLocale(appContext)) {
            url = urlHead + "zh/";
        }
        browser.putExtra("BROWSER_PARAM_URL", url);
        browser.putExtra("BROWSER_PARAM_MODE", 1);
        String title = getString(R.string.str_privacy_protocol);
        browser.putExtra("BROWSER_PARAM_TITLE", title);
        browser.putExtra("clickTime", System.currentTimeMillis());
        startActivity(browser);
    }

    private void onCheckUpdateClick(View view) {
        checkForUpdate();
    }

    private void onPrivacyClick(View v) {
        openPrivacyPage();
    }

    private void onUpdateConfirmed(AppVersionEntity entity) {
        openDownloadUrl(entity);
    }
}
