/*
 * Runs the RGB effect control screen. initView creates the presenter, which registers itself
 * through setPresenter, and reads the control category from the arguments. It then builds the
 * pages of special-mode lists and, unless waitForSync is set, restores the saved mode and
 * favourite colours into the color layout. Changes on the color layout and clicks on mode entries
 * go to the presenter, whose results come back through the RgbEffectView callbacks. Those
 * callbacks dismiss the loading dialog and pass failures to ControlActivity. SettingsStore's
 * pending index holds the selected mode and is shared by refresh, mode clicks and onSetValue.
 */
package com.norvilio.aicontrol.rgb.control;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.adapter.PagerViewAdapter;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.model.DeviceCategory;
import com.norvilio.aicontrol.entity.FavoriteEntity;
import com.norvilio.aicontrol.entity.SpecModeEntity;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.session.SettingsStore;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.view.ClearEditText;
import com.norvilio.aicontrol.view.ModeItemBgView;
import com.norvilio.aicontrol.view.RGBDyncEditLayout;
import com.norvilio.aicontrol.view.SpecModeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

public class RgbEffectFragment extends BaseFragment implements RgbEffectView, ControlActivity.Refreshable, RGBDyncEditLayout.CenterEventListener {
    private RGBDyncEditLayout colorLayout;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private RgbEffectPresenter presenter;
    private String[] modeNames;
    private DeviceCategory controlCategory;
    private boolean waitForSync;

    /**
     * Writes each channel of the packed color into its field without firing the change listeners
     * and moves the cursor to the end; for example 0xFF336699 fills in 51, 102 and 153.
     */
    private void setColorFields(int value, ClearEditText red, ClearEditText green, ClearEditText blue) {
        red.setTextWithoutEvent(String.valueOf(Color.red(value)));
        red.setSelection(red.length());

        green.setTextWithoutEvent(String.valueOf(Color.green(value)));
        green.setSelection(green.length());

        blue.setTextWithoutEvent(String.valueOf(Color.blue(value)));
        blue.setSelection(blue.length());
    }

    // Out-of-range input is clamped to 0..255 and flagged with the error view
    private int parseColorChannel(Editable text, View errorView) {
        // -1 stands for null or empty text, so an empty field falls into the clamp branch as 0
        // with its error shown.
        int parsed = -1;
        if (text != null && text.length() > 0) {
            // The field is expected to hold only digits, since parseInt throws
            // NumberFormatException on any other text; for example 300 becomes 255 and shows the
            // error.
            parsed = Integer.parseInt(text.toString());
        }
        if (parsed < 0 || parsed > 255) {
            if (parsed > 255) {
                parsed = 255;
            } else {
                parsed = 0;
            }
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
        return parsed;
    }

    /**
     * Returns false when hosted outside ControlActivity; otherwise the result of handleResponseCode,
     * which also gets the generic failure text.
     */
    private boolean notifyActivityFailed(int code, String msg) {
        FragmentActivity activity = getActivity();
        return activity instanceof ControlActivity && ((ControlActivity) activity).handleResponseCode(code, msg, getString(R.string.str_failed_2_opr));
    }

    /**
     * Three pages (music, regular, DIY) for SP513E and SP514E, two (regular, DIY) for every other
     * category.
     */
    private int getSpecModeCount() {
        return isExtendedModel() ? 3 : 2;
    }

    /**
     * Only the extended music page has three entries, so extended models show 3 + 4 + 4 = 11
     * entries and the others 4 + 4 = 8.
     */
    private int getSpecModeItemCount(int page) {
        return (isExtendedModel() && page == 0) ? 3 : 4;
    }

    private int getSpecModeTitleRes(int page) {
        if (isExtendedModel()) {
            if (page == 0) {
                return R.string.str_spec_mode_music;
            }
            if (page == 1) {
                return R.string.str_spec_mode_regular;
            }
            return R.string.str_spec_mode_diy;
        }
        if (page == 0) {
            return R.string.str_spec_mode_regular;
        }
        return R.string.str_spec_mode_diy;
    }

    private void sendBrightness(int value) {
        // Only SP514E passes true, which makes the presenter send the effect brightness command
        // instead of the plain one; SP513E uses the plain one.
        presenter.setBrightness(value, controlCategory == DeviceCategory.SP514E);
    }

    private void sendColor(int color) {
        presenter.setMusicColor(color);
    }

    /**
     * Rebuilds the preview from all three fields; an out-of-range channel is clamped and flags its
     * error view, so the preview still shows the clamped color while confirmColor refuses it.
     */
    private void updateColorBlock(ModeItemBgView view, Editable red, Editable green, Editable blue, View redError, View greenError, View blueError) {
        int color = Color.rgb(
                parseColorChannel(red, redError),
                parseColorChannel(green, greenError),
                parseColorChannel(blue, blueError));
        view.setColor(color);
    }

    private void sendFavoriteColor(int index, int color) {
        // The layout counts favourites from 0 while the presenter's slot starts at 1, so index 0
        // is sent as slot 1.
        presenter.setFavorite(index + 1, color);
    }

    private void sendSensitivity(boolean enabled, int value) {
        presenter.setSensitivity(enabled, value);
    }

    /**
     * A click on the mode that is already pending does nothing; otherwise the value becomes the
     * pending index, is sent to the device and is shown on the color layout.
     */
    private void onSpecModeSelected(int page, int position, SpecModeEntity item) {
        int index = item.getValue();
        if (SettingsStore.getPendingIndex() != index) {
            SettingsStore.setPendingIndex(index);
            presenter.setMode(SettingsStore.getPendingIndex());
            colorLayout.applySpecModeEntity(item);
        }
    }

    private void sendSpeed(int value) {
        presenter.setSpeed(value);
    }

    /**
     * An error view is visible only while its channel is out of range, so any visible one blocks
     * confirmation.
     */
    private boolean isAnyErrorShown(TextView red, TextView green, TextView blue) {
        return red.isShown() || green.isShown() || blue.isShown();
    }

    private boolean isExtendedModel() {
        return controlCategory == DeviceCategory.SP513E || controlCategory == DeviceCategory.SP514E;
    }

    /**
     * Favourites are collected into a slot-to-color map only when more than four exist, and only
     * slots below 5 are kept. When the flag is true, the pending mode is sent to the device again.
     * On extended models values 200..203 turn the pager to page 1 and 204..207 to page 2; other
     * values leave the page unchanged. The layout is then restored with red as its default color.
     */
    private void applySpecModeState(boolean reportFavorites) {
        SparseIntArray favValues = new SparseIntArray();
        List<FavoriteEntity> favorites = DeviceState.getFavorites();
        if (favorites != null && favorites.size() > 4) {
            for (FavoriteEntity fav : favorites) {
                int index = fav.getSlot();
                if (index < 5) {
                    int c = fav.getValue();
                    favValues.put(index, c);
                }
            }
        }
        int current = SettingsStore.getPendingIndex();
        if (reportFavorites) {
            presenter.setMode(current);
        }

        if (isExtendedModel()) {
            if (current >= 200 && current < 204) {
                viewPager.setCurrentItem(1);
            } else if (current >= 204 && current < 208) {
                viewPager.setCurrentItem(2);
            }
        }
        colorLayout.restoreSceneState(Color.RED, current, favValues);
    }

    private void setupSpecModePages() {
        ArrayList<View> pages = new ArrayList<>();
        int pageCount = getSpecModeCount();

        for (int page = 0; page < pageCount; ++page) {
            int itemsPerPage = getSpecModeItemCount(page);
            View pageView = View.inflate(appContext, R.layout.lo_spec_mode_list_2, null);
            ((TextView) pageView.findViewById(R.id.spec_mode_title)).setText(getSpecModeTitleRes(page));
            ArrayList<SpecModeEntity> items = new ArrayList<>(8);

            for (int itemIndex = 0; itemIndex < itemsPerPage; ++itemIndex) {
                // Maps page and position to one running index; the extended pages give 0..2, 3..6
                // and 7..10, the SP503E pages 0..3 and 4..7.
                int globalIndex;
                // Running index: on extended models page 0 gives 0..2, page 1 gives 3..6 and page
                // 2 gives 7..10; on the others page 0 gives 0..3 and page 1 gives 4..7.
                if (page == 0) {
                    globalIndex = itemIndex;
                } else if (page == 1) {
                    globalIndex = itemIndex + (isExtendedModel() ? 3 : 4);
                } else {
                    globalIndex = itemIndex + 7;
                }
                SpecModeEntity entity = new SpecModeEntity();
                int value;
                if (isExtendedModel()) {
                    // The first three entries use images 18..20, the rest start again from 1
                    int imageIndex = globalIndex + 1;
                    if (imageIndex <= 3) {
                        imageIndex = globalIndex + 17;
                    } else {
                        imageIndex -= 3;
                    }
                    entity.setImagePath(String.format(Locale.US, "file:///android_asset/images/503/%d.jpg", imageIndex));
                    value = 200 + imageIndex - 1;
                } else {
                    entity.setImagePath(String.format(Locale.US, "file:///android_asset/images/503/%d.jpg", globalIndex + 1));
                    // Non-extended entries use images 1..8 with values 200..207 in running order.
                    value = globalIndex + 200;
                }

                entity.setValue(value);
                // The running index wraps modulo the name array's length, so an array shorter than
                // the entry count repeats names instead of going out of bounds.
                entity.setName(modeNames[globalIndex % modeNames.length]);
                items.add(entity);
            }

            SpecModeListView listView = pageView.findViewById(R.id.spec_mode_list);
            listView.setItemWithData(items);
            pages.add(pageView);
            // The loop variable changes on each pass and cannot be captured by the lambda, so the
            // page number is copied into a final local.
            final int pageRef = page;
            listView.setOnItemClickListener((pos, item) -> onSpecModeClicked(pageRef, pos, item));
        }

        viewPager.setAdapter(new PagerViewAdapter(pages));
        indicator.setViewPager(viewPager);
        if (pages.size() <= 1) {
            indicator.setVisibility(View.GONE);
        }
    }

    private void onSpecModeClicked(int page, int position, SpecModeEntity item) {
        onSpecModeSelected(page, position, item);
    }

    /**
     * Each field's listener passes its own fresh Editable and reads the other two channels from
     * their fields; the green and blue handlers below do the same for their channel.
     */
    private void onRedChanged(ModeItemBgView colorBlock, ClearEditText greenEdit, ClearEditText blueEdit, TextView redError, TextView greenError, TextView blueError, Editable editable) {
        updateColorBlock(colorBlock, editable,
                greenEdit.getText(),
                blueEdit.getText(),
                redError, greenError, blueError);
    }

    private void onGreenChanged(ModeItemBgView colorBlock, ClearEditText redEdit, ClearEditText blueEdit, TextView redError, TextView greenError, TextView blueError, Editable editable) {
        updateColorBlock(colorBlock,
                redEdit.getText(),
                editable,
                blueEdit.getText(),
                redError, greenError, blueError);
    }

    private void onBlueChanged(ModeItemBgView colorBlock, ClearEditText redEdit, ClearEditText greenEdit, TextView redError, TextView greenError, TextView blueError, Editable editable) {
        updateColorBlock(colorBlock,
                redEdit.getText(),
                greenEdit.getText(),
                editable,
                redError, greenError, blueError);
    }

    /**
     * The dialog stays open while any channel error is shown; only a valid preview color reaches
     * the color layout.
     */
    private void confirmColor(TextView redError, TextView greenError, TextView blueError, ModeItemBgView colorBlock, MaterialDialog dialog) {
        if (!isAnyErrorShown(redError, greenError, blueError)) {
            int color = colorBlock.getColor();
            colorLayout.setColor(color);
            dialog.dismiss();
        }
    }

    public static RgbEffectFragment newInstance() {
        return new RgbEffectFragment();
    }

    private void showColorPicker(int value) {
        // The dialog builder needs the hosting activity, so nothing is shown once the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }

        final View content = View.inflate(appContext, R.layout.lo_popup_color, null);
        final ModeItemBgView colorBlock = content.findViewById(R.id.id_new_color_block);
        final ClearEditText redEdit = content.findViewById(R.id.id_red_value);
        final ClearEditText greenEdit = content.findViewById(R.id.id_green_value);
        final ClearEditText blueEdit = content.findViewById(R.id.id_blue_value);
        final TextView redError = content.findViewById(R.id.id_red_error);
        final TextView greenError = content.findViewById(R.id.id_green_error);
        final TextView blueError = content.findViewById(R.id.id_blue_error);

        redEdit.setOnTextChangedListener(editable -> onRedChanged(colorBlock, greenEdit, blueEdit, redError, greenError, blueError, editable));
        greenEdit.setOnTextChangedListener(editable -> onGreenChanged(colorBlock, redEdit, blueEdit, redError, greenError, blueError, editable));
        blueEdit.setOnTextChangedListener(editable -> onBlueChanged(colorBlock, redEdit, greenEdit, redError, greenError, blueError, editable));
        colorBlock.setPreviewMode(true);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.str_color));
        builder.customView(content);
        builder.positiveText(R.string.str_ok);
        builder.negativeText(R.string.str_cancel);
        // With auto-dismiss off, OK can leave the dialog open on invalid input; confirmColor and
        // the cancel handler dismiss it themselves.
        builder.autoDismiss(false);
        builder.onPositive(dialog -> confirmColor(redError, greenError, blueError, colorBlock, dialog));
        builder.onNegative(MaterialDialog::dismiss);
        builder.show();

        // The fields and preview are filled after the dialog is shown, and the preview is set
        // directly from the value rather than recomputed from the fields.
        colorBlock.setColor(value);
        setColorFields(value, redEdit, greenEdit, blueEdit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_rgb_effect_frag;
    }

    @Override
    public void refresh() {
        // The pending index is reset to 200 first. Modes 182, 183 and 208..215 belong to another
        // control page, which is shown instead. Any other mode is kept as pending only if it is in
        // 200..207 or 216..218; for example mode 150 leaves 200, while mode 210 opens page type 5.
        // The state is then restored without resending the mode.
        int mode = DeviceState.getMode();
        SettingsStore.setPendingIndex(200);
        if (182 != mode && 183 != mode && (mode <= 207 || mode > 215)) {
            if ((mode >= 200 && mode < 208) || (mode >= 216 && mode <= 218)) {
                SettingsStore.setPendingIndex(mode);
            }
            applySpecModeState(false);
        } else {
            // The current mode belongs to another control page
            int fragmentType = 5;
            // Mode 183 on SP514E opens page type 25 instead of 5.
            if (183 == mode && controlCategory == DeviceCategory.SP514E) {
                fragmentType = 25;
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof ControlActivity) {
                Bundle args = new Bundle();
                args.putBoolean("WAIT_FOR_SYNC", false);
                ((ControlActivity) activity).showFragment(fragmentType, true, args);
            }
        }
    }

    @Override
    protected void initView() {
        // The presenter's constructor calls setPresenter on this fragment, so the new object needs
        // no assignment here.
        new RgbEffectPresenterImpl(appContext, this);
        Bundle args = getArguments();
        // SP503E is the category when there are no arguments or no CONTROL_CATEGORY entry.
        controlCategory = DeviceCategory.SP503E;
        if (args != null) {
            waitForSync = args.getBoolean("WAIT_FOR_SYNC");
            controlCategory = DeviceCategory.fromCode(
                    args.getInt("CONTROL_CATEGORY", controlCategory.getCode()));
        }

        if (isExtendedModel()) {
            modeNames = getResources().getStringArray(R.array.sp_513_514_dyn_mode_array);
        } else {
            modeNames = getResources().getStringArray(R.array.sp_503_dyn_mode_array);
        }

        setupSpecModePages();
        // With waitForSync set, nothing is restored or sent here, and the state is left for a
        // later refresh.
        if (!waitForSync) {
            applySpecModeState(true);
        }
    }

    @Override
    protected void initViewAndData(final View view, Bundle bundle) {
        viewPager = view.findViewById(R.id.id_spec_mode);
        indicator = view.findViewById(R.id.id_indicator);
        colorLayout = view.findViewById(R.id.id_color_sel_lo);
        // This fragment handles the layout's center events: a touch vibrates and a center color
        // change opens the color picker.
        colorLayout.setOnCenterEventListener(this);
        colorLayout.setOnFavColorChangedListener((index, color) -> sendFavoriteColor(index, color));
        colorLayout.setOnBrightnessChangedListener(value -> sendBrightness(value));
        colorLayout.setOnSpeedChangedListener(speed -> sendSpeed(speed));
        colorLayout.setOnColorChangedListener(color -> sendColor(color));
        colorLayout.setOnColorValueChangedListener(color -> sendColor(color));
        colorLayout.setOnSensitivityChangedListener((auto, sensitivity) -> sendSensitivity(auto, sensitivity));
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(getActivity(), false);
    }

    @Override
    public void onCommandResult(int code, String msg) {
        // The loading dialog is dismissed for every result, and the code goes to the activity's
        // response handling; the returned flag is not used here.
        DialogUtils.dismissLoading();
        notifyActivityFailed(code, msg);
    }

    @Override
    public void onCenterColorChanged(int color) {
        showColorPicker(color);
    }

    @Override
    public void onCenterTouched() {
        if (getActivity() == null) {
            return;
        }

        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A short 25 ms pulse as touch feedback.
            vibrator.vibrate(25);
        }
    }

    @Override
    public void onMusicColorResult(int code, String msg, int color) {
        onCommandResult(code, msg);
        // Stores the brightness-adjusted color that was sent, whatever the result code.
        DeviceState.setColor(color, false);
    }

    @Override
    public void onCommitResult(int code, String msg, int slot, int color) {
        DialogUtils.dismissLoading();
        // The favourite is updated locally only when the activity's handleResponseCode returns
        // true; the slot is the 1-based number the presenter sent.
        if (notifyActivityFailed(code, msg)) {
            DeviceState.updateFavorite(slot, color);
        }
    }

    @Override
    public void onSetValue(int code, String msg, int mode) {
        onCommandResult(code, msg);
        // The pending index takes the sent mode whatever the result code, keeping it in step with
        // the mode the presenter stored in DeviceState.
        SettingsStore.setPendingIndex(mode);
    }

    @Override
    public void setPresenter(RgbEffectPresenter presenter) {
        this.presenter = presenter;
    }
}
