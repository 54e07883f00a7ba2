/*
 * Paged list of the user's devices, filled by DevicePresenterImpl and by HomeActivity through the
 * listener registered in initView and removed in onDestroyView. onDataLoaded replaces the list and
 * onDevicesLoaded appends the next page, both updating currentPage and total, and the adapter's
 * load-more callback asks for currentPage + 1. Taps open ControlActivity after copying the device
 * into DeviceState, switch toggles send power commands, and a long press on a device with
 * connectivity 0 offers a two-step forced removal. Power and removal results close the loading
 * dialog and, on a 403 that carries a message, send the user to sign in.
 */
package com.norvilio.aicontrol.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.activity.home.HomeActivity;
import com.norvilio.aicontrol.adapter.DeviceListAdapter;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.entity.DeviceProfileEntity;
import com.norvilio.aicontrol.entity.PageDataEntity;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;
import com.norvilio.aicontrol.view.ModeItemAnimator;
import com.norvilio.aicontrol.view.MyLinearLayoutManager;

import java.util.List;

public class DeviceListFragment extends BaseFragment implements HomeActivity.DeviceDataListener, DeviceView {

    private RecyclerView recyclerView;

    private DeviceListAdapter adapter;
    /**
     * Last page number that returned devices; starts at 1 and is not changed by empty or failed
     * pages, so the next load asks for the same following page again.
     */
    private long currentPage = 1;
    private DevicePresenter presenter;
    /**
     * Server total forwarded to the adapter with each page.
     */
    private long total;

    public static BaseFragment newInstance() {
        return new DeviceListFragment();
    }

    /**
     * Copies the chosen device into the shared DeviceState that the control screens read.
     */
    private void saveDeviceInfo(DeviceProfileEntity deviceEntity) {
        DeviceState.setHashKey(deviceEntity.getHashKey());
        DeviceState.setProductKey(deviceEntity.getProductKey());
        DeviceState.setDeviceCode(deviceEntity.getDeviceCode());
        DeviceState.setName(deviceEntity.getName());
        DeviceState.setFwVer(deviceEntity.getFwVersion());
        DeviceState.setFwVerName(deviceEntity.getFwVersionName());
        DeviceState.setCategory(deviceEntity.getCategory());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the null checks in refreshItem and onPowerResult skip late callbacks after
        // the view is gone.
        if (adapter != null) {
            adapter = null;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).removeListener(this);
        }
    }

    @Override
    public void showLoadingFooter() {
        adapter.showLoadingFooter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_home_device_frag;
    }

    @Override
    protected void initView() {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).addListener(this);
        }
        // The constructor calls onResult, which sets presenter before any load-more or switch
        // callback can use it.
        new DevicePresenterImpl(appContext, this);
        // Starts with no devices and a total of 0 until data arrives.
        adapter = new DeviceListAdapter(appContext, null, 0L);
        adapter.setItemClickListener(this::onDeviceClick);
        adapter.setItemLongClickListener(this::onDeviceLongClick);
        adapter.setSwitchClickListener(this::onSwitchChanged);
        adapter.setLoadMoreListener(this::loadNextPage);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataLoaded(PageDataEntity<DeviceProfileEntity> data, String message) {
        // Three outcomes: null data clears the list and shows the error state, an empty page
        // clears it and shows the empty state, and otherwise the page replaces the list. Example:
        // data with current 1 and three devices sets currentPage to 1 and shows those three.
        if (data != null) {
            total = data.getTotal();
            List<DeviceProfileEntity> deviceList = data.getData();
            if (deviceList.isEmpty()) {
                adapter.clearDevices();
                adapter.showNoDevices();
            } else {
                currentPage = data.getCurrent();
                adapter.setDevices(deviceList, total);
            }
        } else {
            adapter.clearDevices();
            adapter.showError();
        }
    }

    @Override
    protected void initViewAndData(View rootView, Bundle state) {
        recyclerView = rootView.findViewById(R.id.id_dev_list);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(appContext, RecyclerView.VERTICAL, false));

        // Add and remove animations each run 250 ms.
        RecyclerView.ItemAnimator itemAnimator = new ModeItemAnimator();
        itemAnimator.setAddDuration(250L);
        itemAnimator.setRemoveDuration(250L);
        recyclerView.setItemAnimator(itemAnimator);
    }

    private void onDeviceClick(DeviceProfileEntity entity) {
        // Devices with connectivity 0 ignore taps silently; only the long press acts on them.
        if (entity.getConnectivity() == 0) {
            return;
        }
        // A nonzero state shows the updating tip, and the device must also report switch state 1
        // before it can be opened.
        if (entity.getState() != 0) {
            Toast.makeText(appContext, R.string.str_tip_device_is_updating, Toast.LENGTH_SHORT).show();
            return;
        }
        if (1 != entity.getSwitchState()) {
            Toast.makeText(appContext, R.string.str_turn_on_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // DeviceState must be filled before the control screen starts; the rename listener lets a
        // later name change update this row.
        saveDeviceInfo(entity);
        DeviceState.setNameListener(this::onDeviceRenamed);
        Intent intent = new Intent(appContext, ControlActivity.class);
        intent.putExtra("CONTROL_CATEGORY", entity.getCategory());
        intent.putExtra("DEVICE_NAME", entity.getName());
        intent.putExtra("DEVICE_HASH_KEY", entity.getHashKey());
        startActivity(intent);
    }

    /**
     * Returns true, consuming the press, only when the dialog is shown for a device with
     * connectivity 0; other devices and a missing activity return false.
     */
    private boolean onDeviceLongClick(DeviceProfileEntity entity) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (entity.getConnectivity() == 0) {
            View view = View.inflate(appContext, R.layout.lo_force_remove_dl, null);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title("");
            builder.customView(view);
            builder.negativeText(R.string.str_cancel);
            MaterialDialog dialog = builder.show();
            // Tapping the remove area opens the confirmation; this dialog is passed on so it can
            // be dismissed first.
            view.findViewById(R.id.id_remove_lo).setOnClickListener(v -> onRemoveClick(dialog, activity, entity, v));
            return true;
        }
        return false;
    }

    @Override
    public void onRemoveResult(int code, String message, DeviceProfileEntity deviceEntity) {
        DialogUtils.dismissLoading();
        // A 200 triggers a HomeActivity refresh so the list is reloaded without the removed
        // device.
        if (200 == code) {
            FragmentActivity activity = getActivity();
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).onRefresh();
            }
        } else {
            Toast toast;
            // A 403 leads to sign-in only when a message came with it; with an empty message any
            // code, 403 included, gets the generic failure toast.
            if (StringUtils.isNotEmpty(message)) {
                if (403 == code) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).gotoSignInActivity(true, true);
                    }
                    return;
                } else {
                    toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
                }
            } else {
                toast = Toast.makeText(appContext, R.string.str_failed, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    @Override
    public void onPowerResult(int code, String message) {
        DialogUtils.dismissLoading();
        if (200 == code) {
            if (adapter != null) {
                // toggleSwitch is called only after a 200; on any other code the adapter is left
                // untouched.
                adapter.toggleSwitch();
            }
        } else {
            Toast toast;
            if (StringUtils.isNotEmpty(message)) {
                // Same 403 and empty-message handling as onRemoveResult.
                if (403 == code) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).gotoSignInActivity(true, true);
                    }
                    return;
                } else {
                    toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
                }
            } else {
                toast = Toast.makeText(appContext, R.string.str_failed, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    @Override
    public void onSessionExpired() {
        // Called after the presenter has cleared the stored sid and token on a 403 page load.
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).gotoSignInActivity(true, true);
        }
    }

    @Override
    public void onResult(DevicePresenter presenter) {
        this.presenter = presenter;
    }

    private void refreshItem(String deviceName) {
        if (adapter != null) {
            adapter.renameCurrentDevice(deviceName);
        }
    }

    @Override
    public void showProgress() {
        DialogUtils.showLoading(getActivity());
    }

    @Override
    public void showPowerProgress() {
        DialogUtils.showLoading(getActivity());
    }

    @Override
    public void onDevicesLoaded(PageDataEntity<DeviceProfileEntity> data, String message) {
        // Null data, which the presenter sends on errors and non-200 codes, is ignored here, so
        // its message is not shown. An empty page hides the load-more footer; a non-empty one
        // advances currentPage and appends, e.g. after page 2 arrives the next load-more asks for
        // page 3.
        if (data != null) {
            total = data.getTotal();
            List<DeviceProfileEntity> deviceList = data.getData();
            if (!deviceList.isEmpty()) {
                currentPage = data.getCurrent();
                adapter.appendDevices(deviceList, total);
            } else {
                adapter.hideFooter();
            }
        }
    }

    private void onDeviceRenamed(String deviceName) {
        // The rename callback is registered with DeviceState; the adapter change is posted to the
        // UI thread so it runs there whatever thread reports it.
        ThreadUtils.runOnUiThread(() -> refreshItem(deviceName));
    }

    private void loadNextPage() {
        // Requests the page after the last non-empty one received.
        presenter.loadPage(currentPage + 1);
    }

    private void onSwitchChanged(DeviceProfileEntity entity, boolean enabled) {
        // Devices with a nonzero state only get the updating tip; no command is sent.
        if (entity.getState() != 0) {
            Toast.makeText(appContext, R.string.str_tip_device_is_updating, Toast.LENGTH_SHORT).show();
        } else {
            presenter.setPower(entity.getHashKey(), enabled);
        }
    }

    private void onRemoveConfirmed(DeviceProfileEntity entity, MaterialDialog dialog) {
        // The dialog argument is not needed; the outcome comes back through onRemoveResult.
        presenter.removeDevice(entity);
    }

    private void showRemoveConfirm(MaterialDialog parentDialog,
                                   FragmentActivity activity,
                                   DeviceProfileEntity entity) {
        // The force-remove dialog is closed before the confirmation opens, so only one is on
        // screen.
        parentDialog.dismiss();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.str_tip);
        builder.content(activity.getString(R.string.str_remove_device_confirm_2, entity.getName()));
        builder.positiveText(R.string.str_ok);
        builder.negativeText(R.string.str_cancel);
        builder.onPositive(dialog -> onRemoveConfirmed(entity, dialog));
        builder.show();
    }

    private void onRemoveClick(MaterialDialog dialog, FragmentActivity activity, DeviceProfileEntity entity, View view) {
        ThreadUtils.runOnUiThread(() -> showRemoveConfirm(dialog, activity, entity));
    }
}
