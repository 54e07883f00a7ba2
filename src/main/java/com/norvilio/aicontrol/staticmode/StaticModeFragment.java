/*
 * Drives the static-lighting screen, which has a color wheel layout, a one-page grid of eight
 * preset modes and an RGB entry dialog, and forwards each user choice to a StaticModeCommands
 * presenter. The presenter is created in initView and hands itself back through onResult, so it
 * must exist before initColorState sends the restored mode or color. Device replies arrive through
 * the StaticModeView callbacks. Each one passes through validateOperation, and only on success is
 * the value written into DeviceState or SettingsStore. SettingsStore's last index holds the
 * selected preset mode, and -1 means a plain color is active.
 */
package com.norvilio.aicontrol.staticmode;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.adapter.PagerViewAdapter;
import com.norvilio.aicontrol.adapter.SpecModeAdapter;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.entity.FavoriteEntity;
import com.norvilio.aicontrol.entity.SpecModeEntity;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.session.SettingsStore;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.view.ClearEditText;
import com.norvilio.aicontrol.view.ModeItemBgView;
import com.norvilio.aicontrol.view.StaticColorSelectLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

/**
 * 静态模式
 */

public class StaticModeFragment extends BaseFragment implements StaticModeView,
        StaticColorSelectLayout.OnCenterEventListener, ControlActivity.Refreshable {

    private ViewPager modePager;
    private CircleIndicator pageIndicator;
    private StaticColorSelectLayout colorSelectLayout;
    /**
     * Assigned through onResult when initView constructs StaticModePresenter, and used for every
     * later command.
     */
    private StaticModeCommands presenter;
    /**
     * Loaded in initView, and initModePager reads its first eight entries, so the array must hold
     * at least eight names.
     */
    private String[] modeNames;

    public static StaticModeFragment newInstance() {
        return new StaticModeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_control_static_frag;
    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        //初始化控件
        modePager = view.findViewById(R.id.id_spec_mode);
        pageIndicator = view.findViewById(R.id.id_indicator);
        colorSelectLayout = view.findViewById(R.id.id_color_sel_lo);
        colorSelectLayout.setOnCenterEventListener(this);
        // Color and brightness events go to the presenter, and back-to-normal also clears the
        // stored preset index. A duplicate favorite only shows a toast.
        colorSelectLayout.setOnColorValueChangedListener(this::onColorValueChanged);
        colorSelectLayout.setOnFavColorExistsListener(this::showColorAddedTip);
        colorSelectLayout.setOnBack2NormalColorListener(this::resetColor);
        colorSelectLayout.setOnFavColorChangedListener(this::onFavColorChanged);
        colorSelectLayout.setOnBrightnessChangedListener(this::onBrightnessChanged);
    }

    @Override
    protected void initView() {
        //初始化View
        new StaticModePresenter(appContext, this);
        modeNames = getResources().getStringArray(R.array.sp_501_sta_mode_array);
        initModePager();
        initColorState();
    }

    //恢复静态模式记录
    private void initColorState() {
        // Builds a slot-to-color map for restoreState from the stored favorites. Only entries with
        // a slot above 4 are kept, rekeyed by subtracting 4, so slot 7 becomes key 3.
        SparseIntArray intArray = new SparseIntArray();
        List<FavoriteEntity> entities = DeviceState.getFavorites();
        // Favorites are read only when more than four entries exist; otherwise the map stays
        // empty.
        if (entities != null && entities.size() > 4) {
            for (FavoriteEntity item : entities) {
                int slot = item.getSlot();
                if (slot > 4) {
                    slot -= 4;
                    intArray.put(slot, item.getValue());
                }
            }
        }
        int mode;
        //未记录静态模式时，从设备当前模式中恢复
        if (-1 == SettingsStore.getLastIndex()) {
            mode = DeviceState.getMode();
            // Only device modes 0xd0 to 0xd7 are adopted, which is the range onSpecModeSelected
            // produces for the eight presets. Any other mode leaves the index at -1.
            if (mode >= 0xd0 && mode <= 0xd7) {
                SettingsStore.setLastIndex(mode);
            }
        }
        // Re-read so that a value saved just above is the one used.
        mode = SettingsStore.getLastIndex();
        colorSelectLayout.restoreState(DeviceState.getColor(), mode, DeviceState.getBrightness(), intArray);
        if (-1 != mode) {//静态模式index
            presenter.setMode(mode);
        } else {
            // With no preset, the color the layout restored is sent to the device again.
            presenter.setColor(colorSelectLayout.getColor());
        }
    }

    private void initModePager() {
        //模式切换
        ArrayList<View> viewList = new ArrayList<>();
        RecyclerView list;
        list = (RecyclerView) View.inflate(appContext, R.layout.lo_spec_mode_list, null);
        list.setLayoutManager(new GridLayoutManager(appContext, 4));
        // The eight presets fill a single page: the 4-column grid gives two rows, and viewList
        // ends with one page, so the indicator is hidden below.
        int lightedModeSize = 8;
        ArrayList<SpecModeEntity> modeEntities = new ArrayList<>(lightedModeSize);
        SpecModeEntity item;
        for (int i = 0; i < lightedModeSize; i++) {
            item = new SpecModeEntity();
            // Asset numbering starts at 9, so i = 0 loads 9.jpg and i = 7 loads 16.jpg.
            item.setImagePath(String.format(Locale.US, "file:///android_asset/images/501/%d.jpg", (i + 0x09)));
            item.setName(modeNames[i]);
            modeEntities.add(item);
        }
        SpecModeAdapter modeAdapter = new SpecModeAdapter(appContext, modeEntities);
        modeAdapter.setListener(this::onSpecModeSelected);
        list.setAdapter(modeAdapter);
        viewList.add(list);
        PagerViewAdapter adapter = new PagerViewAdapter(viewList);
        modePager.setAdapter(adapter);
        pageIndicator.setViewPager(modePager);
        if (viewList.size() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    //选中特殊模式
    private void onSpecModeSelected(int index, SpecModeEntity modeEntity) {
        // Maps the grid position to a device mode: index 0 gives 0xc8 + 8 = 0xd0 and index 7 gives
        // 0xd7, matching the range initColorState accepts.
        int mode = index + 0xc8 + 8;
        presenter.setMode(mode);
        // Saved before any reply arrives, and onModeSet saves it again on success, so a request
        // that fails still leaves this preset recorded.
        SettingsStore.setLastIndex(mode);
        colorSelectLayout.setSceneMode(modeEntity);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(getActivity(), false);
    }

    @Override
    public void onColorSet(int errorCode, String msg, int color) {
        if (validateOperation(errorCode, msg)) {
            DeviceState.setColor(color, true);
        }
    }

    //设置模式
    @Override
    public void onModeSet(int code, String msg, int mode) {
        if (validateOperation(code, msg)) {
            //记录最新选中的静态模式
            SettingsStore.setLastIndex(mode);
        }
    }


    @Override
    public void onFavoriteChanged(int code, String msg, int slot, int colorVal) {
        if (validateOperation(code, msg)) {
            DeviceState.updateFavorite(slot, colorVal);
        }
    }

    @Override
    public void onBrightnessSet(int errorCode, String msg, int brightness) {
        if (validateOperation(errorCode, msg)) {
            DeviceState.setBrightness(brightness, true);
        }
    }

    @Override
    public void onCenterPressStart() {
        // Gives a 25 ms vibration as press feedback. It is skipped when the fragment has no
        // activity or no vibrator service is returned.
        if (null != getActivity()) {
            Vibrator vibrator = Vibrator.class.cast(getActivity().getSystemService(Context.VIBRATOR_SERVICE));
            if (null != vibrator) {
                vibrator.vibrate(0x19L);
            }
        }
    }

    @Override
    public void onCenterColorConfirmed(int color) {
        showColorDialog(color);
    }

    private void showColorDialog(int color) {
        // The dialog is built on the activity, so nothing is shown while the fragment is detached.
        if (null == getActivity()) return;
        View lo = View.inflate(appContext, R.layout.lo_popup_color, null);
        //颜色显示区域
        ModeItemBgView colorBlock = lo.findViewById(R.id.id_new_color_block);
        //RGB输入控件
        ClearEditText rEdit = lo.findViewById(R.id.id_red_value);
        ClearEditText gEdit = lo.findViewById(R.id.id_green_value);
        ClearEditText bEdit = lo.findViewById(R.id.id_blue_value);
        //文本输入校验失败提示
        TextView rErrorText = lo.findViewById(R.id.id_red_error);
        TextView gErrorText = lo.findViewById(R.id.id_green_error);
        TextView bErrorText = lo.findViewById(R.id.id_blue_error);

        //修改颜色值时，同步颜色显示块的色值
        rEdit.setOnTextChangedListener((Editable editable)
                -> onRedInput(colorBlock, gEdit, bEdit, rErrorText, gErrorText, bErrorText, editable));
        gEdit.setOnTextChangedListener((Editable editable)
                -> onGreenInput(colorBlock, rEdit, bEdit, rErrorText, gErrorText, bErrorText, editable));

        bEdit.setOnTextChangedListener((Editable editable)
                -> onBlueInput(colorBlock, rEdit, gEdit, rErrorText, gErrorText, bErrorText, editable));
        colorBlock.setPreviewMode(true);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.str_color));
        builder.customView(lo);
        builder.positiveText(R.string.str_ok);
        builder.negativeText(R.string.str_cancel);
        // The buttons do not close the dialog by themselves. The positive handler dismisses only
        // when all three channels are valid, and the negative handler dismisses explicitly.
        builder.autoDismiss(false);
        //将修改的颜色应用到 LED
        builder.onPositive((MaterialDialog dialog) -> onColorConfirmed(rErrorText, gErrorText, bErrorText, colorBlock, dialog));
        //取消修改
        builder.onNegative(MaterialDialog::dismiss);
        builder.show();
        // reset hex values and color block after show dialog
        colorBlock.setColor(color);
        fillColorFields(color, rEdit, gEdit, bEdit);
    }

    //用于输入校验的颜色值
    private int parseColorChannel(Editable src, View errorHint) {
        // Null or empty text starts at -1 so it fails the range check. In that case the error
        // label shows and 255 is returned, the same as for a value such as 300. A value from 0 to
        // 255 hides the label and is returned unchanged.
        int result = -1;
        if (src != null && src.length() > 0) {
            result = Integer.parseInt(src.toString());
        }
        if (result < 0 || result > 0xff) {
            errorHint.setVisibility(View.VISIBLE);
            result = 0xff;
        } else {
            errorHint.setVisibility(View.GONE);
        }
        return result;
    }

    //色盘颜色变化时发送颜色
    private void onColorValueChanged(int color) {
        presenter.setColor(color);
    }

    private void onBrightnessChanged(int brightness) {
        presenter.setBrightness(brightness);
    }

    private void resetColor(int color) {
        // Clearing the preset index to -1 makes the next initColorState resend this color instead
        // of a preset mode.
        SettingsStore.setLastIndex(-1);
        presenter.setColor(color);
    }

    //存储收藏的常用色值
    private void onFavColorChanged(int slot, int colorVal) {
        // The layout's slot index is offset by 5 before sending, so layout slot 0 becomes device
        // slot 5.
        presenter.setFavorite(slot + 5, colorVal);
    }

    /**
     * Each channel listener passes its own new text and reads the other two from their fields, so
     * the preview reflects all three current values.
     */
    private void onRedInput(ModeItemBgView colorBlock, ClearEditText gEdit, ClearEditText bEdit, TextView rErrorText, TextView gErrorText, TextView bErrorText, Editable editable) {
        updateColorBlock(colorBlock, editable, gEdit.getText(), bEdit.getText(), rErrorText, gErrorText, bErrorText);
    }

    private void onGreenInput(ModeItemBgView colorBlock, ClearEditText rEdit, ClearEditText bEdit, TextView rErrorText, TextView gErrorText, TextView bErrorText, Editable editable) {
        updateColorBlock(colorBlock, rEdit.getText(), editable, bEdit.getText(), rErrorText, gErrorText, bErrorText);
    }

    private void onBlueInput(ModeItemBgView colorBlock, ClearEditText rEdit, ClearEditText gEdit, TextView rErrorText, TextView gErrorText, TextView bErrorText, Editable editable) {
        updateColorBlock(colorBlock, rEdit.getText(), gEdit.getText(), editable, rErrorText, gErrorText, bErrorText);
    }

    private void updateColorBlock(ModeItemBgView colorBlock, Editable cr, Editable cg, Editable cb, View rErrorText, View gErrorText, View bErrorText) {
        // An invalid channel counts as 255, so red "300" with green 0 and blue 0 previews opaque
        // red while the red error label shows.
        int rgb = Color.rgb(parseColorChannel(cr, rErrorText), parseColorChannel(cg, gErrorText), parseColorChannel(cb, bErrorText));
        colorBlock.setColor(rgb);
    }

    private void onColorConfirmed(TextView rErrorText, TextView gErrorText, TextView bErrorText, ModeItemBgView colorBlock, MaterialDialog dialog) {
        // Any visible error label blocks confirmation and keeps the dialog open.
        if (anyErrorShown(rErrorText, gErrorText, bErrorText)) {
            return;
        }
        // The preview block holds the value that is applied. The wheel is updated to match before
        // the command is sent, and the dialog closes after the request is issued.
        int color = colorBlock.getColor();
        //textview 修改颜色之后
        colorSelectLayout.setColor(color);
        presenter.setColor(color);
        dialog.dismiss();
    }

    private boolean anyErrorShown(TextView rErrorText, TextView gErrorText, TextView bErrorText) {
        // isShown also needs the label's parents to be visible, which holds while the dialog is
        // displayed.
        return rErrorText.isShown() || gErrorText.isShown() || bErrorText.isShown();
    }

    //校验操作
    private boolean validateOperation(int code, String msg) {
        // Every device reply first closes the loading dialog opened by showLoading. Without a
        // ControlActivity host, for example after detaching, the reply counts as failed and no
        // state is written. Otherwise ControlActivity decides from the code and message, given a
        // generic failure text.
        DialogUtils.dismissLoading();
        FragmentActivity activity = getActivity();
        if (activity instanceof ControlActivity) {
            return ((ControlActivity) activity).handleResponseCode(code, msg, getString(R.string.str_failed_2_opr));
        }
        return false;
    }

    private void fillColorFields(int color, ClearEditText rEdit, ClearEditText gEdit, ClearEditText bEdit) {
        // Each channel is written as decimal 0 to 255, so 0x3366CC fills 51, 102 and 204, and the
        // cursor is moved to the end of each field.
        rEdit.setTextWithoutEvent(String.valueOf(Color.red(color)));
        rEdit.setSelection(rEdit.length());
        gEdit.setTextWithoutEvent(String.valueOf(Color.green(color)));
        gEdit.setSelection(gEdit.length());
        bEdit.setTextWithoutEvent(String.valueOf(Color.blue(color)));
        bEdit.setSelection(bEdit.length());
    }

    @Override
    public void onResult(StaticModeCommands result) {
        // Called from the presenter's constructor, and that single instance serves all later
        // commands.
        this.presenter = result;
    }

    private void showColorAddedTip() {
        // Shown when the layout reports that the chosen favorite color already exists.
        Toast.makeText(appContext, R.string.str_tip_color_added, Toast.LENGTH_SHORT).show();
    }
}
