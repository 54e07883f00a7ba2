/*
 * Drives the dynamic-mode page: a ModeSelectLayout for mode, brightness, speed, colour,
 * sensitivity and favourites, plus a ViewPager of scene-mode grids with a CircleIndicator. User
 * actions go to DynModePresenter, which caches values in DeviceState and sends commands. The
 * chosen mode and scene index are kept in SettingsStore, so refreshModeState can redraw the layout
 * from them. initView picks the device category, builds the pages and, unless told to wait for
 * sync, pushes the saved mode to the device; refresh() later re-reads DeviceState and only
 * redraws.
 */
package com.norvilio.aicontrol.dynmode;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.adapter.PagerViewAdapter;
import com.norvilio.aicontrol.adapter.SpecModeAdapter;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.entity.SpecModeEntity;
import com.norvilio.aicontrol.model.DeviceCategory;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.session.SettingsStore;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.view.ModeSelectLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

/**
 * 动态模式
 */
public class DynModeFragment extends BaseFragment implements DynModeView, ControlActivity.Refreshable {

    /**
     * Read from the WAIT_FOR_SYNC argument. When it is true, initView neither redraws nor sends a
     * mode.
     */
    private boolean waitForSync;
    private DynModePresenter presenter;
    private ModeSelectLayout modeSelectLayout;
    private ViewPager modePager;
    private CircleIndicator indicator;
    private String[] modeNames;
    /**
     * SP501E unless the CONTROL_CATEGORY argument gives another code. SP511E gets a second page of
     * scene modes and shifted mode values.
     */
    private DeviceCategory category;

    private void onBackToNormal(int mode) {
        presenter.setMode(mode);
    }

    private void onColorSelected(int color) {
        presenter.setMusicColor(color);
    }

    /**
     * The slot is passed on one higher, so slot 0 from the layout becomes 1.
     */
    private void onFavoriteChanged(int slot, int value) {
        presenter.setFavoriteValue(slot + 1, value);
    }

    private void showFavSavedTip(int slot) {
        Toast.makeText(appContext, R.string.str_tip_mode_been_added, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clearing the selected index to -1 makes refreshModeState treat the plain mode, not a scene,
     * as current.
     */
    private void onModeSelected(int mode) {
        SettingsStore.setSelectedIndex(-1);
        SettingsStore.setMode(mode);
        presenter.setMode(mode);
    }

    private void vibrate() {
        final FragmentActivity activity = getActivity();
        if (null != activity) {
            Vibrator vibrator = (Vibrator) (activity.getSystemService(Context.VIBRATOR_SERVICE));
            if (null != vibrator) {
                // A 25 ms pulse for a long press. It is skipped when the fragment is detached or
                // there is no vibrator service.
                vibrator.vibrate(25);
            }
        }
    }

    /**
     * release tells whether the user has let go. The presenter stores and sends the value only on
     * release.
     */
    private void onBrightnessChanged(boolean release, int value) {
        presenter.setBrightness(release, value);
    }

    private void onSpeedChanged(boolean release, int value) {
        presenter.setSpeed(release, value);
    }

    private void onSensitivityChanged(boolean release, int value) {
        presenter.setMusicSensitivity(release, value);
    }

    /**
     * Turns a grid position into a device mode value of 200 plus the position. For SP511E, page 0
     * holds the values from 216 up: page 0 position 3 gives 203 + 16 = 219, while page 1 position
     * 3 stays 203. These match the values initPages stores on each entry.
     */
    private void applySpecMode(int page, int position, SpecModeEntity spec) {
        int mode = position + 200;
        // SP511E第一页的场景模式值从216开始
        if (category == DeviceCategory.SP511E && page * 8 + position < 8) {
            mode += 16;
        }
        // Selecting the mode the device already reports sends nothing. Otherwise the scene value
        // is saved as the selected index, so refresh and refreshModeState can restore it.
        if (DeviceState.getMode() != mode) {
            // 存选中模式的index
            SettingsStore.setSelectedIndex(mode);
            // 在此调整布局
            modeSelectLayout.setSceneMode(spec);
            // 选中索引及模式
            presenter.setMode(mode);
        }
    }

    /**
     * Redraws the layout from SettingsStore's mode and index plus DeviceState's values. With
     * notify set, it also sends the index when one is selected, and the mode otherwise.
     */
    private void refreshModeState(boolean notify) {
        // 取出保存的模式和index
        int mode = SettingsStore.getMode();
        int index = SettingsStore.getSelectedIndex();
        modeSelectLayout.applyDeviceState(category,
                mode, index,
                DeviceState.getBrightness(),
                DeviceState.getSpeed(),
                DeviceState.getColor(),
                DeviceState.getFavorites(),
                DeviceState.getMusicSensitivity());

        // 需要切换页面选中场景模式index
        if (category == DeviceCategory.SP511E) {
            // On SP511E the values 200 to 207 sit on the second page, so the pager moves there to
            // show the selection.
            if (index >= 200 && index <= 207) {
                modePager.setCurrentItem(1);
            }
        }
        if (notify) {
            // 同步数据到设备
            if (-1 != index) {
                presenter.setMode(index);
            } else {
                presenter.setMode(mode);
            }
        }
    }

    /**
     * Builds one grid page per eight scene modes. count is 8, or 16 for SP511E, so there are one
     * or two full pages. On SP511E the images are rotated: page 0 shows images 17 to 24 with
     * values 216 to 223, and page 1 shows images 1 to 8 with values 200 to 207.
     */
    private void initPages() {
        List<View> pages = new ArrayList<>();
        int count = 8;
        if (category == DeviceCategory.SP511E) {
            count += 8;
        }
        // 拆分页面
        int pageSize = count / 8;
        boolean hasRemains = count % 8 != 0;
        int pageCount = pageSize + (hasRemains ? 1 : 0);
        for (int page = 0; page < pageCount; ++page) {
            // 最后一页可能不满8
            if (hasRemains) {
                int diff = count - 8 * (page + 1);
                pageSize = diff < 0 ? -diff : 8;
            } else {
                pageSize = 8;
            }
            RecyclerView modeListPage = (RecyclerView) View.inflate(appContext, R.layout.lo_spec_mode_list, null);
            modeListPage.setLayoutManager(new GridLayoutManager(appContext, 4));
            // 初始化数据
            List<SpecModeEntity> list = new ArrayList<>(8);
            for (int i = 0; i < pageSize; ++i) {
                // 场景模式值从200开始
                int mode = page * 8 + i;
                SpecModeEntity spec = new SpecModeEntity();
                if (category == DeviceCategory.SP511E) {
                    int image = mode + 1;
                    image = image > 8 ? image - 8 : image + 16;
                    spec.setImagePath(String.format(Locale.US,
                            "file:///android_asset/images/501/%d.jpg",
                            image));
                    spec.setValue(image + 200 - 1);
                } else {
                    spec.setImagePath(String.format(Locale.US,
                            "file:///android_asset/images/501/%d.jpg",
                            mode + 1));
                    spec.setValue(mode + 200);
                }
                // The modulo wraps the names. With an eight-name array, entries 8 to 15 reuse
                // names 0 to 7.
                String name = modeNames[mode % (modeNames.length)];
                spec.setName(name);
                list.add(spec);
            }
            SpecModeAdapter adapter = new SpecModeAdapter(appContext, list);
            // The page number is captured per adapter, so a tap reports its page, which
            // applySpecMode needs for the SP511E offset.
            final int pageNum = page;
            adapter.setListener((position, spec) -> onSpecModeSelected(pageNum, position, spec));
            modeListPage.setAdapter(adapter);
            // 添加
            pages.add(modeListPage);
        }
        modePager.setAdapter(new PagerViewAdapter(pages));
        // 设置索引器的数据
        indicator.setViewPager(modePager);
        if (pages.size() <= 1) {
            indicator.setVisibility(View.GONE);
        }
    }

    private void onSpecModeSelected(int page, int position, SpecModeEntity spec) {
        applySpecMode(page, position, spec);
    }

    public static DynModeFragment newInstance() {
        return new DynModeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_control_dyn_frag;
    }

    @Override
    public void refresh() {
        // Sorts the reported mode into one of four cases. 182 and 208 to 215 refresh the
        // favourites and switch the activity to fragment 5 without waiting for sync. 1 to 181 are
        // stored as the plain mode. 200 to 207, and 216 to 223 on SP511E, are stored as the
        // selected scene with mode 1. Anything else falls back to mode 1 with no scene. The final
        // redraw passes false, so nothing is sent to the device.
        int mode = DeviceState.getMode();
        // 模式182及208-215时，更新收藏列表并切换页面
        if (182 == mode || (mode > 207 && mode <= 215)) {
            modeSelectLayout.setFavoriteModes(DeviceState.getFavorites());
            final FragmentActivity activity = getActivity();
            if (activity instanceof ControlActivity) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("WAIT_FOR_SYNC", false);
                ((ControlActivity) activity).showFragment(
                        5, true, bundle);
            }
            return;
        }
        if (mode >= 1 && mode <= 181) {
            SettingsStore.setSelectedIndex(-1);
            SettingsStore.setMode(mode);
        } else if (mode >= 200 && mode < 208 ||
                (category == DeviceCategory.SP511E && mode > 215 && mode < 224)) {
            // 场景模式：模式值作为选中的index保存
            SettingsStore.setSelectedIndex(mode);
            SettingsStore.setMode(1);
        } else {
            SettingsStore.setMode(1);
            SettingsStore.setSelectedIndex(-1);
        }
        refreshModeState(false);
    }

    @Override
    protected void initView() {
        // The presenter's constructor hands itself back through setPresenter, so the presenter
        // field is set after this line.
        new DynModePresenterImpl(appContext, this);
        Bundle bundle = getArguments();
        category = DeviceCategory.SP501E;
        if (null != bundle) {
            waitForSync = bundle.getBoolean("WAIT_FOR_SYNC");
            int categoryCode = category.getCode();
            category = DeviceCategory.fromCode(
                    bundle.getInt("CONTROL_CATEGORY",
                            categoryCode));
        }
        if (category == DeviceCategory.SP511E) {
            modeNames = getResources().getStringArray(R.array.sp_511_e_dyn_mode_array);
        } else {
            modeNames = getResources().getStringArray(R.array.sp_501_dyn_mode_array);
        }
        // initPages uses modePager and indicator, so initViewAndData must have bound them first.
        initPages();
        if (!waitForSync) {
            refreshModeState(true);
        }
    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        modePager = view.findViewById(R.id.id_spec_mode);
        indicator = view.findViewById(R.id.id_indicator);
        modeSelectLayout = view.findViewById(R.id.id_mode_sel_lo);
        modeSelectLayout.setOnLongPressedListener(this::vibrate);
        modeSelectLayout.setOnModeValueChangedListener(this::onModeSelected);
        modeSelectLayout.setOnBrightnessChangedListener(this::onBrightnessChanged);
        modeSelectLayout.setOnSpeedChangedListener(this::onSpeedChanged);
        modeSelectLayout.setOnBack2NormalModeListener(this::onBackToNormal);
        modeSelectLayout.setOnFavModeExistsListener(this::showFavSavedTip);
        modeSelectLayout.setOnFavModeChangedListener(this::onFavoriteChanged);
        modeSelectLayout.setOnColorChangedListener(this::onColorSelected);
        modeSelectLayout.setOnSensitivityChangedListener(this::onSensitivityChanged);
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(getActivity(), true);
    }

    @Override
    public boolean handleOperationError(int response, String tip) {
        // Closes the loading dialog, then lets ControlActivity judge the response code with a
        // generic failure message. Under any other activity the result is false.
        DialogUtils.dismissLoading();
        final FragmentActivity activity = getActivity();
        if (activity instanceof ControlActivity) {
            return ((ControlActivity) activity).handleResponseCode(
                    response, tip, getString(R.string.str_failed_2_opr));
        }
        return false;
    }

    @Override
    public void onMusicColorSet(int code, String tip, int color) {
        if (handleOperationError(code, tip)) {
            DeviceState.setColor(color, false);
        }
    }

    @Override
    public void setPresenter(DynModePresenter presenter) {
        this.presenter = presenter;
    }
}
