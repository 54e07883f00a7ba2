/*
 * Main screen that shows the signed-in user's name, a device count and a one-page device pager,
 * and reloads them from the server through a presenter. Creating HomePresenterImpl in initView
 * hands the presenter back through onResult, so it exists before onResume or a pull-to-refresh
 * calls loadHomeInfo. Results arrive in showUserInfo, which updates the header, the update badge
 * and every registered DeviceDataListener. A needsRefresh flag, raised at setup and when a bind
 * step completes, makes the next onResume reload once.
 */
package com.norvilio.aicontrol.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.bind.BindActivity;
import com.norvilio.aicontrol.activity.usersetting.UserSettingActivity;
import com.norvilio.aicontrol.base.BaseActivity;
import com.norvilio.aicontrol.entity.DeviceProfileEntity;
import com.norvilio.aicontrol.entity.PageDataEntity;
import com.norvilio.aicontrol.entity.UserInfoEntity;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.ui.StepFragmentFactory;
import com.norvilio.aicontrol.bind.BindSession;
import com.norvilio.aicontrol.updatedialog.UpdateAppDialog;
import com.norvilio.aicontrol.util.Logger;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.view.ScalePagerTitleView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import me.grantland.widget.AutofitTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import q.rorbin.badgeview.QBadgeView;

/**
 * 主界面
 */

public class HomeActivity extends BaseActivity implements HomeView, SwipeRefreshLayout.OnRefreshListener, BindSession.StepListener {
    /**
     * Shows the total device count from the last result, or 0 when no device page came back.
     */
    private TextView deviceCountView;

    /**
     * Registers a receiver for each device page delivered in showUserInfo; since listeners is a
     * HashSet, adding the same listener twice keeps a single entry.
     */
    public void addListener(DeviceDataListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * Receives the device page, which is null after a failed or empty load, plus the server's
     * message, which is null on success and on request errors.
     */
    public interface DeviceDataListener {
        void onDataLoaded(PageDataEntity<DeviceProfileEntity> data, String message);
    }

    private Set<DeviceDataListener> listeners = new HashSet<>(2);
    private SwipeRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private View badgeAnchor;
    private AutofitTextView titleView;
    private QBadgeView badge;
    private String[] tabTitles;
    /**
     * Set true by initView and onStepComplete, cleared by onStop and when onResume consumes it;
     * only a request raised after the last onStop leads to a reload on the next resume.
     */
    private boolean needsRefresh;
    /**
     * Computed on the first onResume and reused for every later load request.
     */
    private String screenInfo;
    private ServiceConnection serviceConnection;
    private HomePresenter presenter;

    public HomeActivity() {
        this.needsRefresh = false;
    }

    // Only allow pull-to-refresh while the app bar is fully expanded; never interrupt a running refresh
    private void updateRefreshEnabled(final AppBarLayout appBarLayout, final int verticalOffset) {
        final SwipeRefreshLayout refreshLayout = this.refreshLayout;
        // A non-negative offset means the app bar is fully expanded; e.g. offset -40 while
        // refreshing changes nothing, offset -40 when idle disables pulling, and offset 0 turns it
        // back on.
        final boolean expanded = verticalOffset >= 0;
        if (expanded || !refreshLayout.isRefreshing()) {
            refreshLayout.setEnabled(expanded);
        }
    }

    private void onSettingClick(final View view) {
        this.openSettings();
    }

    private void onAddClick(final View view) {
        this.checkWifiThenBind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_home_act;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    private void updateBadge(final boolean show) {
        // Each call with true builds and binds a fresh badge on the settings button, so every load
        // that still reports an update creates a new badge view.
        if (show) {
            (this.badge = new QBadgeView(this.appContext)).bindTarget(this.badgeAnchor);
            final QBadgeView badge = this.badge;
            badge.setBadgeGravity(8388661);
            badge.setBadgeTextColor(Color.WHITE);
            badge.setShowShadow(false);
            badge.setBadgePadding(3.5f, true);
            badge.setGravityOffset(9.5f, 9.5f, true);
            badge.setBadgeBackgroundColor(Color.RED);
            // The update dialog appears once per version code: markVersionShown stores the current
            // code before showing, so later loads see hasNewVersion false until a higher code
            // arrives.
            if (this.presenter.hasNewVersion()) {
                this.presenter.markVersionShown();
                final UpdateAppDialog instance = UpdateAppDialog.newInstance();
                instance.setColor(ContextCompat.getColor(this.appContext, R.color.colorAccent));
                instance.setVersion(UserSession.getAppVerName());
                instance.setUpdateInfo(UserSession.getAppUpdatedInfo());
                instance.setConfirmListener(() -> {
                    openUpdateLink();
                });
                instance.show(getSupportFragmentManager(), "dialog");
            }
        }else {
            // badge stays null until an update was first reported, so hiding is skipped before
            // then.
            if (this.badge != null) {
                this.badge.hide(true);
            }
        }
    }

    private void openUserSettings() {
        this.startActivity(new Intent(this.appContext, UserSettingActivity.class));
    }

    private void openUpdateLink() {
        StringUtils.openUrl(this.appContext, UserSession.getAppUrl());
    }

    /**
     * Binding needs Wi-Fi; without it only a toast appears and the bind screen is not opened.
     */
    private void checkWifiThenBind() {
        if (!StringUtils.isWifiConnected(this.appContext)) {
            Toast.makeText(this.appContext, R.string.str_tip_connect_wifi, Toast.LENGTH_SHORT).show();
            return;
        }
        this.openBindPage();
    }

    private void openBindPage() {
        this.startActivity(new Intent(this, BindActivity.class));
    }

    private void openSettings() {
        this.openUserSettings();
    }

    @Override
    protected void initView() {
        this.initTitles();
        this.initIndicator();
        // Registers this screen so a finished bind step calls onStepComplete.
        BindSession.setStepListener(this);
        // The constructor calls onResult with itself, which is how presenter gets assigned; the
        // new object is not stored anywhere else here.
        new HomePresenterImpl(appContext, this);
        // Makes the first onResume load home info.
        this.needsRefresh = true;
    }

    private void initTitles() {
        this.tabTitles = new String[]{this.getString(R.string.str_all_devices)};
    }

    private void initIndicator() {
        final MagicIndicator magicIndicator = this.findViewById(R.id.id_vp_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows tabTitles, which holds one entry, matching the pager adapter's
                // single page.
                return HomeActivity.this.tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(final Context context) {
                final LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 18.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(HomeActivity.this.appContext, R.color.colorAccent));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int n) {
                final ScalePagerTitleView scalePagerTitleView = new ScalePagerTitleView(context);
                scalePagerTitleView.setText(HomeActivity.this.tabTitles[n]);
                scalePagerTitleView.setTextSize(15.5f);
                scalePagerTitleView.setNormalColor(Color.GRAY);
                scalePagerTitleView.setSelectedColor(ContextCompat.getColor(HomeActivity.this.appContext, R.color.colorAccent));
                // Reads viewPager when clicked rather than when built; n is the tab index captured
                // for this title.
                scalePagerTitleView.setOnClickListener(v -> {
                    HomeActivity.this.viewPager.setCurrentItem(n);
                });
                return scalePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so selection and scrolling stay in step.
        ViewPagerHelper.bind(magicIndicator, this.viewPager);
    }

    @Override
    protected void initData(final Bundle bundle) {
        (this.refreshLayout = this.findViewById(R.id.id_swipe_layout)).setColorSchemeColors(ContextCompat.getColor(this.appContext, R.color.colorAccent));
        this.refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        this.refreshLayout.setOnRefreshListener(this);
        // Spinner start and end positions come from dimension resources; true lets the spinner
        // scale as it appears.
        this.refreshLayout.setProgressViewOffset(true, this.getResources().getDimensionPixelSize(R.dimen.swipe_refresh_start), this.getResources().getDimensionPixelSize(R.dimen.swipe_refresh_end));
        ((AppBarLayout) this.findViewById(R.id.id_app_bar)).addOnOffsetChangedListener((layout, verticalOffset) -> updateRefreshEnabled(layout, verticalOffset));
        (this.badgeAnchor = this.findViewById(R.id.id_home_toolbar_setting)).setOnClickListener(v -> this.onSettingClick(v));
        this.findViewById(R.id.id_home_toolbar_add).setOnClickListener(v -> this.onAddClick(v));
        this.titleView = this.findViewById(R.id.id_toolbar_title);
        this.viewPager = this.findViewById(R.id.id_view_pager);
        this.viewPager.setAdapter(new HomePagerAdapter(this.getSupportFragmentManager()));
        this.deviceCountView = this.findViewById(R.id.id_all_devices);
    }

    @Override
    public void showLoading() {
        // Called from the presenter's onSubscribe, so the spinner shows for loads started by
        // onResume as well as by a pull; showUserInfo turns it off.
        this.refreshLayout.setRefreshing(true);
    }

    @Override
    public void onResult(final HomePresenter presenter) {
        this.presenter = presenter;
    }

    public void removeListener(final DeviceDataListener deviceDataListener) {
        Set<DeviceDataListener> listeners;
        if ((listeners = this.listeners) != null) {
            listeners.remove(deviceDataListener);
        }
    }

    @Override
    public void onUnauthorized() {
        // Reached after a 403 reply, once the presenter has removed the stored sid and token.
        this.gotoSignInActivity(false, true);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen through finishWithAnimation instead of the default handling.
        this.finishWithAnimation(false);
    }

    @Override
    protected void onDestroy() {
        Logger.d("home onDestroy~");
        super.onDestroy();
        // Unbinds only when a connection was stored, then drops the reference.
        if (this.serviceConnection != null) {
            this.unbindService(this.serviceConnection);
            this.serviceConnection = null;
        }
        // Resets the shared device state and the step fragment factory when this screen goes away.
        DeviceState.resetDevice();
        StepFragmentFactory.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the title from the session on each resume, so a name changed on another screen
        // shows on return.
        this.titleView.setText(UserSession.getName());
        if (this.screenInfo == null) {
            this.screenInfo = StringUtils.getScreenInfo(this);
        }
        // Clearing the flag before loading gives one request per trigger even if resume repeats.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            this.presenter.loadHomeInfo(this.screenInfo);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any pending reload that was requested before the screen was hidden.
        this.needsRefresh = false;
    }

    @Override
    public void onRefresh() {
        this.presenter.loadHomeInfo(this.screenInfo);
    }

    @Override
    public void showUserInfo(final UserInfoEntity userInfoEntity, final String message) {
        // Stops the spinner first, for success, server error and request failure alike.
        this.refreshLayout.setRefreshing(false);
        PageDataEntity<DeviceProfileEntity> devices;
        if (userInfoEntity != null) {
            this.titleView.setText(UserSession.getName());
            this.updateBadge(UserSession.hasAppUpdate());
            devices = userInfoEntity.getDevices();
        } else {
            devices = null;
        }
        // A missing user or device page counts as 0 devices; e.g. a reply with code 500 shows 0
        // and passes null devices plus the server's desc to listeners.
        long total;
        if (devices != null) {
            total = devices.getTotal();
        } else {
            total = 0L;
        }
        this.deviceCountView.setText(String.valueOf(total));
        // Every listener gets the same result, including null devices on failure.
        final Iterator<DeviceDataListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDataLoaded(devices, message);
        }
    }

    @Override
    public void onStepComplete() {
        // Only raises the flag; the reload itself runs on the next onResume, when this screen is
        // back in front.
        this.needsRefresh = true;
    }

    /**
     * Single-page adapter whose count must stay equal to tabTitles.length so the indicator and
     * pager agree.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            return StepFragmentFactory.createStepFragment(position + 13);
        }
    }

}
