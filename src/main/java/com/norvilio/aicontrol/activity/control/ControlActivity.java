/*
 * Device control screen: it reads the device hash key and category from the launching intent, then
 * picks the first control page and the header buttons for that device type. It syncs the device
 * through the presenter and refreshes the page when the sync succeeds. Pages are fragments swapped
 * into one content area by category number. currentCategory and previousCategory track the shown
 * page and the one before it, so the white light page can return to where it came from. The header
 * title and buttons are updated after every page change, and destroying the screen clears the
 * shared DeviceState and SettingsStore.
 */
package com.norvilio.aicontrol.activity.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.devsetting.DevSettingActivity;
import com.norvilio.aicontrol.activity.timer.home.TimerActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.entity.DeviceSyncEntity;
import com.norvilio.aicontrol.ui.StepFragmentFactory;
import com.norvilio.aicontrol.model.DeviceCategory;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.session.SettingsStore;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;

public class ControlActivity extends ToolbarActivity implements ControlView {
    
    private View changeCtrlWrap;
    private View whiteLightWrap;
    
    private TextView titleTv;
    private ImageView whiteLightIcon;
    
    private ControlPresenter presenter;
    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;
    private DeviceCategory deviceType;
    
    private String deviceHashKey;
    
    /**
     * Header toggle between the two page kinds; its visibility also decides whether updateTitle
     * changes the title at all.
     */
    private View changeCtrlFrag;

    /**
     * Both start at -1, meaning no page has been shown yet; replaceFragment moves the current
     * value into previous on each change.
     */
    private int currentCategory = -1;
    private int previousCategory = -1;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }
    
    // Pages 4 and 20 are dynamic pages, 25 is the white light page
    private void updateTitle(int category, boolean backBtnAnim) {
        // The title names the page kind the toggle opens: it reads static on page 4 or 20 and
        // dynamic on other pages. On page 25 it uses previousCategory, which replaceFragment has
        // already set to the page just left, so arriving from page 20 gives dynamic.
        if (changeCtrlFrag.getVisibility() == View.VISIBLE) {
            int titleResId = R.string.str_title_dynamic;
            if (4 == category
                    || 20 == category) {
                titleResId = R.string.str_title_static;
            }
            if (category == 25) {
                if (4 == previousCategory
                        || 20 == previousCategory) {
                    titleResId = R.string.str_title_dynamic;
                } else {
                    titleResId = R.string.str_title_static;
                }
            }
            // With animation, the toggle wrap slides out and back in with the new text, and on
            // SP514E the white light button slides away on page 25 and returns elsewhere. Without
            // animation the change is immediate: page 25 hides the toggle wrap and shows the
            // exchange icon.
            if (backBtnAnim) {
                animateTitle(changeCtrlWrap, titleResId);
                if (isSp514e()) {
                    animateSlide(whiteLightWrap, category == 25);
                }
            } else {
                titleTv.setText(titleResId);
                if (category == 25) {
                    changeCtrlWrap.setVisibility(View.GONE);
                    whiteLightIcon.setImageResource(R.drawable.ic_exchange);
                } else {
                    changeCtrlWrap.setVisibility(View.VISIBLE);
                    whiteLightIcon.setImageResource(R.drawable.ic_white_light);
                }
            }
        }
    }
    
    private void openDevSettings() {
        startActivity(new Intent(appContext, DevSettingActivity.class));
    }
    
    private void switchToDynamic() {
        Bundle args = new Bundle();
        args.putBoolean("WAIT_FOR_SYNC", false);
        args.putInt("CONTROL_CATEGORY", deviceType.getCode());
        // Reads the category from the shared DeviceState rather than deviceType from the intent.
        int category = DeviceState.getCategory();
        // The title text picks the target: a dynamic title opens page 20 for SP503E, SP513E and
        // SP514E and page 4 otherwise, sliding in from the left. Any other title opens page 5,
        // also from the left when leaving page 25.
        if (getString(R.string.str_title_dynamic).equals(titleTv.getText().toString())) {
            if (DeviceCategory.SP503E.getCode() == category
                    || DeviceCategory.SP513E.getCode() == category
                    || DeviceCategory.SP514E.getCode() == category) {
                showFragmentFromLeft(20, true, args);
            } else {
                showFragmentFromLeft(4, true, args);
            }
        } else {
            if (currentCategory == 25) {
                showFragmentFromLeft(5, true, args);
            } else {
                showFragment(5, true, args);
            }
        }
    }
    
    private void toggleWhiteLight() {
        Bundle args = new Bundle();
        args.putBoolean("WAIT_FOR_SYNC", false);
        args.putInt("CONTROL_CATEGORY", deviceType.getCode());
        // Page 25 enters from the right, and leaving it returns to previousCategory from the left.
        // For example, on page 20 one tap shows 25 with previous set to 20, and a second tap shows
        // 20 again.
        if (currentCategory != 25) {
            showFragment(25, true, args);
        } else {
            showFragmentFromLeft(previousCategory, true, args);
        }
    }
    
    private boolean isSp514e() {
        return deviceType == DeviceCategory.SP514E;
    }

    /**
     * Returns false, so the caller shows an error and backs out, when the hash key is not valid,
     * the category extra is absent, or the code maps to no DeviceCategory or to a type not handled
     * below.
     */
    private boolean initFromIntent(Intent intent) {
        int controlCategory = -1;
        if (null != intent) {
            deviceHashKey = intent.getStringExtra("DEVICE_HASH_KEY");
            controlCategory = intent.getIntExtra("CONTROL_CATEGORY", -1);
        }
        if (!StringUtils.isValid(deviceHashKey)) {
            return false;
        }
        if (-1 == controlCategory) {
            return false;
        }
        deviceType = DeviceCategory.fromCode(controlCategory);
        if (null == deviceType) {
            return false;
        }
        Bundle args = new Bundle();
        // Only this first page gets WAIT_FOR_SYNC true; pages opened later by the user get false.
        args.putBoolean("WAIT_FOR_SYNC", true);
        args.putInt("CONTROL_CATEGORY", controlCategory);
        int category = 20;
        View control = null;
        // SP501E and SP511E set page 4 and fall through to share the toggle with SP503E and
        // SP513E, which keep page 20. SP514E shows both the toggle and the white light button and
        // opens page 20.
        switch (deviceType) {
            case SP501E:
            case SP511E:
                category = 4;
            case SP503E:
            case SP513E:
                control = changeCtrlFrag;
                break;
            case SP514E:
                changeCtrlFrag.setVisibility(View.VISIBLE);
                control = whiteLightWrap;
                break;
            default:
                return false;
        }
        // Visibility is set before showFragment because updateTitle only sets the title while the
        // toggle is visible.
        control.setVisibility(View.VISIBLE);
        showFragment(category, false, args);
        return true;
    }
    
    private void onChangeCtrlClick(View view) {
        switchToDynamic();
    }
    
    private void onWhiteLightClick(View view) {
        toggleWhiteLight();
    }

    private void animateTitle(View view, int titleResId) {
        // Slides the view right by 1.5 times its measured width over 250 ms, changes the title
        // when that ends, then slides it back over another 250 ms; a 200 px wide wrap moves 300 px
        // out and back.
        ObjectAnimator animOut = ObjectAnimator
                .ofFloat(view, "translationX", 0f, view.getMeasuredWidth() * 1.5f);
        animOut.setDuration(250);
        animOut.setInterpolator(new AccelerateDecelerateInterpolator());
        animOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                titleTv.setText(titleResId);
                ObjectAnimator animIn = ObjectAnimator
                        .ofFloat(view, "translationX", view.getMeasuredWidth() * 1.5f, 0f);
                animIn.setDuration(250);
                animIn.setInterpolator(new AccelerateDecelerateInterpolator());
                animIn.start();
            }
        });
        animOut.start();
    }

    private void animateSlide(View view, boolean hide) {
        ObjectAnimator animOut = ObjectAnimator
                .ofFloat(view, "translationX", 0f, view.getMeasuredWidth() * 1.5f);
        animOut.setDuration(250);
        animOut.setInterpolator(new AccelerateDecelerateInterpolator());
        animOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When hide is true the view stays out of sight as GONE; otherwise it becomes
                // visible and slides back in.
                if (hide) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    ObjectAnimator animIn = ObjectAnimator
                            .ofFloat(view, "translationX", view.getMeasuredWidth() * 1.5f, 0f);
                    animIn.setDuration(250);
                    animIn.setInterpolator(new AccelerateDecelerateInterpolator());
                    animIn.start();
                }
            }
        });
        animOut.start();
    }

    public void replaceFragment(int category, boolean anim, boolean isFromLeft, Bundle args) {
        // A request for the page already shown is ignored. Both category fields change before the
        // fragment is built, so the updateTitle call that follows sees the page just left.
        if (category != currentCategory) {
            previousCategory = currentCategory;
            currentCategory = category;
            currentFragment = StepFragmentFactory.createStepFragment(category);
            if (null == currentFragment) {
                return;
            }
            currentFragment.setArguments(args);
            if (anim) {
                FragmentTransaction transaction;
                // isFromLeft brings the new page in from the left, as the back-style transition.
                if (isFromLeft) {
                    transaction = fragmentManager.beginTransaction()
                           .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out,
                                   R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    transaction = fragmentManager.beginTransaction()
                           .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                   R.anim.slide_left_in, R.anim.slide_right_out);
                }
                transaction.replace(R.id.id_content, currentFragment)
                        .commit();
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.id_content, currentFragment)
                        .commit();
            }
        }
    }

    @Override
    public void onSyncResult(int responseCode, DeviceSyncEntity payload, String errorMessage) {
        DialogUtils.dismissLoading();
        // On success the payload is applied to DeviceState. If that succeeds, the page refreshes
        // when it implements Refreshable and the settings badge follows the firmware update flag.
        // A rejected payload shows a connection toast, and every failure path falls through to
        // onBackPressed.
        if (handleResponseCode(responseCode, errorMessage, getString(R.string.str_failed_to_connect))) {
            if (DeviceState.applyDeviceSync(payload)) {
                if (currentFragment instanceof Refreshable) {
                    ((Refreshable) currentFragment).refresh();
                }
                refreshStatus(DeviceState.hasFirmwareUpdate());
                return;
            } else {
                Toast.makeText(appContext, R.string.str_failed_to_connect, Toast.LENGTH_SHORT).show();
            }
        }
        onBackPressed();
    }

    public void showFragment(int category, boolean anim, Bundle args) {
        // Page swap first, then the title, so updateTitle reads the updated previousCategory.
        replaceFragment(category, anim, false, args);
        updateTitle(category, anim);
    }

    public void showFragmentFromLeft(int category, boolean anim, Bundle args) {
        replaceFragment(category, anim, true, args);
        updateTitle(category, anim);
    }
    
    @Override
    public void setPresenter(ControlPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The settings badge is shown only when a firmware update is available.
     */
    public void refreshStatus(boolean hasUpdate) {
        setSettingBadgeVisible(hasUpdate);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.lo_control_act;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initView() {
        // The constructor stores itself here through setPresenter, so presenter is set before
        // syncDevice runs.
        new ControlPresenterImpl(appContext, this);
        presenter.syncDevice(deviceHashKey);
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();

        changeCtrlFrag = findViewById(R.id.id_change_ctrl_frag);
        changeCtrlWrap = findViewById(R.id.id_change_ctrl_frag_wrap);
        whiteLightWrap = findViewById(R.id.id_white_light_frag_wrap);
        changeCtrlFrag.setOnClickListener(view -> onChangeCtrlClick(view));
        whiteLightWrap.findViewById(R.id.id_white_light).setOnClickListener(view -> onWhiteLightClick(view));
        whiteLightIcon = (ImageView) whiteLightWrap.findViewById(R.id.id_white_light_icon);
        titleTv = (TextView) findViewById(R.id.id_title_tv);

        // All views are looked up before initFromIntent, which changes their visibility and sets
        // the title through showFragment.
        if (!initFromIntent(getIntent())) {
            Toast.makeText(appContext, getString(R.string.str_unknown_dev_type), Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    @Override
    public void onSyncStart() {
        DialogUtils.showLoading(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared device session whenever this screen is destroyed, including after a
        // failed sync has closed it.
        SettingsStore.reset();
        DeviceState.resetDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar shows the device name from DeviceState on each resume; getToolbarTitle
        // returns an empty string.
        setToolbarTitle(DeviceState.getName());
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void onRightSecondItemClick() {
        Intent intent = new Intent(appContext, TimerActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onSettingItemClick() {
        openDevSettings();
    }

    @Override
    protected Drawable getRightSecondIcon() {
        return ContextCompat.getDrawable(appContext, R.drawable.ic_alarm_white_24dp);
    }

    @Override
    protected boolean isSettingShown() {
        return true;
    }

    /**
     * Implemented by pages that reload their content after a successful device sync.
     */
    public interface Refreshable {

        void refresh();

    }

}
