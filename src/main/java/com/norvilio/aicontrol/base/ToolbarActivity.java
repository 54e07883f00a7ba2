/*
 * Adds a MyToolbar to BaseActivity screens. The afterInit hook finds the view with id toolbar,
 * configures it from overridable getters and wires its clicks to overridable no-op handlers.
 * Because afterInit runs after initData and before initView, every subclass layout must contain
 * R.id.toolbar, and initView can already use it.
 */
package com.norvilio.aicontrol.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.norvilio.aicontrol.R;
import com.norvilio.mytoolbar.MyToolbar;

public abstract class ToolbarActivity extends BaseActivity {
    /**
     * Assigned in afterInit from the view with id toolbar. Until then it is null, so
     * setToolbarTitle and setSettingBadgeVisible must not be called before that.
     */
    protected MyToolbar toolbar;

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        initToolbar();
    }

    /**
     * The getters are read only once, here; later changes go through setToolbarTitle and
     * setSettingBadgeVisible. The return click goes to onBackPressed, which finishes with the
     * backward animation.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setDisplayHomeAsUpEnabled(isBackEnabled());
        toolbar.setCloseVisible(isCloseShown());
        toolbar.setTitle(getToolbarTitle());
        toolbar.setOnReturnClickListener(this::onBackPressed);
        toolbar.setOnCloseClickListener(this::onCloseClick);
        toolbar.setOnSettingItemClickListener(this::onSettingItemClick);
        toolbar.setOnRightSecondItemClickListener(this::onRightSecondItemClick);
        toolbar.setRightSecondVisible(isRightSecondItemShown());
        toolbar.setSettingVisible(isSettingShown());
        toolbar.setRightSecondIcon(getRightSecondIcon());
    }

    protected abstract String getToolbarTitle();

    protected abstract boolean isBackEnabled();

    protected boolean isCloseShown() {
        return false;
    }

    protected Drawable getRightSecondIcon() {
        return null;
    }

    protected boolean isSettingShown() {
        return false;
    }

    protected void onCloseClick() {

    }

    protected void onSettingItemClick() {

    }

    protected void onRightSecondItemClick() {

    }

    protected boolean isRightSecondItemShown() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action-bar up item takes the same back path as the toolbar's return button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    protected void setSettingBadgeVisible(boolean visible) {
        toolbar.setSettingBadgeVisible(visible);
    }
}
