/*
 * Update prompt shown as a DialogFragment: chained setters fill an inner UpdateInfo, and the
 * lifecycle then renders it, with onViewCreated binding views, onActivityCreated writing text,
 * colours and click handlers, and onStart sizing the window. Setters take effect only when called
 * before onActivityCreated, since nothing renders the content again afterwards. Both the confirm
 * and close buttons dismiss the dialog; confirm first calls the ConfirmListener.
 */
package com.norvilio.aicontrol.updatedialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.util.ColorUtils;
import com.norvilio.aicontrol.util.DrawableUtils;
import com.norvilio.aicontrol.util.Logger;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;

/**
 * Dialog that prompts the user to install a new version.
 *
 * Call {@link #setConfirmListener(ConfirmListener)} to perform the update action.
 */
public class UpdateAppDialog extends DialogFragment implements View.OnClickListener {

    private TextView updateInfoText;
    private TextView titleText;
    private ImageView closeButton;
    private Button okButton;
    private ImageView topImage;

    private DismissListener dismissListener;
    private ConfirmListener confirmListener;

    /**
     * Values collected by the setters and read once when the content is rendered.
     */
    private final UpdateInfo info = new UpdateInfo();

    private class UpdateInfo {
        private int themeColor;
        private String title;
        private int iconRes;
        private String sizeText;
        private String content;
        private String details;
    }

    public static UpdateAppDialog newInstance() {
        return new UpdateAppDialog();
    }

    public UpdateAppDialog() {
        // Default colour and icon; applyStyle falls back to the same values when a field holds -1.
        info.themeColor = -13985026;
        info.iconRes = R.drawable.ic_update_dialog_top;
        info.title = "";
        info.content = "";
        info.details = "";
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Touching outside the dialog does not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        Context context = getContext();
        if (window != null && context != null) {
            // 设置宽高比
            window.setGravity(Gravity.CENTER);

            //获取 DialogFragment 的布局参数
            final float factor = 0.77f;
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Height stays about 1.4777 times width in both orientations, 0.6767 being close to
            // its inverse. Landscape: height is 77% of the screen height, e.g. 1080 px gives 831
            // high by 562 wide. Portrait: width is 77% of the screen width, e.g. 1080 px gives 831
            // wide by 1227 high.
            if (dm.widthPixels > dm.heightPixels) {
                int height = (int) (dm.heightPixels * factor);
                int width = (int) (0.6767f * height);
                params.width = width;
                params.height = height;
            } else {
                int width = (int) (dm.widthPixels * factor);
                int height = (int) (width * 1.4777f);
                params.width = width;
                params.height = height;
            }
            Logger.debug("screen", "width: " + params.width + "  height: " + params.height + "  ratio: " + (params.height * 1.0f / params.width));
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing commits a fragment transaction, which throws once the manager has saved its
        // state, so the call is skipped then; other failures are printed and ignored.
        if (manager.isStateSaved()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UpdateAppDialog setColor(int themeColor) {
        info.themeColor = themeColor;
        return this;
    }

    /**
     * The version fills the formatted title when no title is set.
     */
    public UpdateAppDialog setVersion(String version) {
        info.content = version;
        return this;
    }

    public UpdateAppDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Turns each literal backslash followed by n into a real line break; null or empty details are
     * kept as they are.
     */
    public UpdateAppDialog setUpdateInfo(String details) {
        info.details = details;
        if (StringUtils.isNotEmpty(info.details)) {
            info.details = info.details.replace("\\n", "\n");
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Both known buttons reach dismiss and notifyDismiss; any other view id returns without
        // doing anything.
        int id = v.getId();
        if (id == R.id.btn_ok) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else if (id != R.id.iv_close) {
            return;
        }
        dismiss();
        notifyDismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views bound there already exist.
        refreshContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, hence here in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.UpdateAppDialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lo_update_app_dialog, container);
    }

    private void refreshContent() {
        applyStyle();
        String title = info.title;
        String content = info.content;
        String sizeText = info.sizeText;
        String details = info.details;
        String infoText = "";
        // The info text is an optional size line followed by a blank line, then the details; with
        // neither it is empty.
        if (!TextUtils.isEmpty(sizeText)) {
            infoText = "新版本大小：" + sizeText + "\n\n";
        }
        if (!TextUtils.isEmpty(details)) {
            infoText += details;
        }
        updateInfoText.setText(infoText);
        // An empty title becomes the update prompt string formatted with the version.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.str_tip_is_update, content);
        }
        titleText.setText(title);

        // Buttons get handlers only here, so clicks do nothing before the content is rendered.
        bindClickListeners();
    }

    private void bindClickListeners() {
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void applyStyle() {
        int color = info.themeColor;
        int icon = info.iconRes;
        // Each -1 is replaced on its own: a -1 icon becomes the default icon and a -1 colour the
        // default colour, whatever the other value is.
        if (-1 == icon) {
            icon = R.drawable.ic_update_dialog_top;
            if (-1 == color) {
                applyColors(-13985026, icon);
                return;
            }
        } else if (-1 == color) {
            applyColors(-13985026, icon);
            return;
        }
        applyColors(color, icon);
    }

    private void bindViews(View view) {
        updateInfoText = view.findViewById(R.id.tv_update_info);
        titleText = view.findViewById(R.id.tv_title);
        okButton = view.findViewById(R.id.btn_ok);
        closeButton = view.findViewById(R.id.iv_close);
        topImage = view.findViewById(R.id.iv_top);
    }

    private void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void applyColors(int themeColor, int iconRes) {
        topImage.setImageResource(iconRes);
        // The button gets a 4 dp rounded background in the theme colour, and its text is black on
        // light colours and white otherwise.
        okButton.setBackgroundDrawable(DrawableUtils.createRoundedBackground(ThreadUtils.dpToPx(4), themeColor));
        int textColor = ColorUtils.isLightColor(themeColor) ? Color.BLACK : Color.WHITE;
        okButton.setTextColor(textColor);
    }
}
