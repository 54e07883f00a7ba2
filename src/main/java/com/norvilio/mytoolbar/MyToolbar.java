/*
 * A custom toolbar that inflates its layout into itself and passes clicks on its home, close,
 * setting and second right buttons to optional listener interfaces. A click with no listener set
 * does nothing. Public setters switch parts between visible and GONE, set the title text and the
 * second right icon, and add or hide a red badge on the setting button.
 */
package com.norvilio.mytoolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import me.grantland.widget.AutofitTextView;
import q.rorbin.badgeview.QBadgeView;

public class MyToolbar extends FrameLayout {

    private ImageButton homeButton;
    private View closeItem;
    private AutofitTextView titleView;
    private View settingItem;
    private ImageButton settingButton;
    private ImageButton rightSecondButton;
    private QBadgeView settingBadge;

    /**
     * Each listener is null until its setter runs, and a later setter call replaces it, so there
     * is one listener per event.
     */
    private SettingItemClickListener settingItemClickListener;
    private ReturnClickListener returnClickListener;
    private CloseClickListener closeClickListener;
    private RightSecondItemClickListener rightSecondItemClickListener;

    public interface SettingItemClickListener {
        void onClick();
    }

    public interface ReturnClickListener {
        void onClick();
    }

    public interface CloseClickListener {
        void onClick();
    }

    public interface RightSecondItemClickListener {
        void onClick();
    }

    /**
     * initView runs inside the constructor, so all child views exist before any setter can be
     * called.
     */
    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The notify methods check for null because setting a listener is optional.
     */
    private void notifyCloseClicked() {
        if (closeClickListener != null) {
            closeClickListener.onClick();
        }
    }

    private void notifyReturnClicked() {
        if (returnClickListener != null) {
            returnClickListener.onClick();
        }
    }

    private void notifyRightSecondClicked() {
        if (rightSecondItemClickListener != null) {
            rightSecondItemClickListener.onClick();
        }
    }

    private void notifySettingClicked() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onClick();
        }
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated children to this FrameLayout, so the lookups
        // below find views inside it.
        View myToolbarView = View.inflate(context, ToolbarLayoutIds.layoutRes, this);

        homeButton = myToolbarView.findViewById(ToolbarViewIds.homeButton);
        homeButton.setOnClickListener(this::onHomeButtonClick);

        closeItem = myToolbarView.findViewById(ToolbarViewIds.closeItem);
        closeItem.setOnClickListener(this::onCloseClick);

        titleView = myToolbarView.findViewById(ToolbarViewIds.title);

        settingButton = myToolbarView.findViewById(ToolbarViewIds.settingButton);
        settingButton.setOnClickListener(this::onSettingClick);

        // The setting container gets no click listener; clicks come through settingButton, while
        // setSettingVisible shows or hides the whole container.
        settingItem = myToolbarView.findViewById(ToolbarViewIds.settingItem);

        rightSecondButton = myToolbarView.findViewById(ToolbarViewIds.rightSecondButton);
        rightSecondButton.setOnClickListener(this::onRightSecondClick);
    }

    private void onHomeButtonClick(View view) {
        notifyReturnClicked();
    }

    private void onCloseClick(View view) {
        notifyCloseClicked();
    }

    private void onSettingClick(View view) {
        notifySettingClicked();
    }

    private void onRightSecondClick(View view) {
        notifyRightSecondClicked();
    }

    public void setSettingVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden item also gives up its layout space.
        this.settingItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseVisible(boolean visible) {
        this.closeItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightSecondIcon(Drawable icon) {
        // A null icon hides the button and leaves its previous drawable in place.
        if (icon!=null) {
            rightSecondButton.setImageDrawable(icon);
            rightSecondButton.setVisibility(View.VISIBLE);
        } else {
            rightSecondButton.setVisibility(View.GONE);
        }
    }

    public void setRightSecondVisible(boolean visible) {
        this.rightSecondButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSettingBadgeVisible(boolean visible) {
        if (visible) {
            // Each call with true makes a new badge bound to settingButton and replaces the stored
            // reference, which is the only one setSettingBadgeVisible(false) can hide.
            settingBadge = new QBadgeView(getContext());
            settingBadge.bindTarget(settingButton);
            settingBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
            settingBadge.setBadgeTextColor(Color.WHITE);
            settingBadge.setShowShadow(false);
            settingBadge.setBadgePadding(3.5f, true);
            settingBadge.setGravityOffset(9.5f, 9.5f, true);
            settingBadge.setBadgeBackgroundColor(Color.RED);
        } else {
            // Hiding does nothing until a badge has been created.
            if (settingBadge != null) {
                settingBadge.hide(true);
            }
        }
    }

    /**
     * true shows the home button, whose clicks go to the return listener; false removes it from
     * layout.
     */
    public void setDisplayHomeAsUpEnabled(boolean isReturn) {
        this.homeButton.setVisibility(isReturn ? View.VISIBLE : View.GONE);
    }



    public void setOnCloseClickListener(CloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void setOnReturnClickListener(ReturnClickListener returnClickListener) {
        this.returnClickListener = returnClickListener;
    }

    public void setOnRightSecondItemClickListener(RightSecondItemClickListener rightSecondItemClickListener) {
        this.rightSecondItemClickListener = rightSecondItemClickListener;
    }

    public void setOnSettingItemClickListener(SettingItemClickListener settingItemClickListener) {
        this.settingItemClickListener = settingItemClickListener;
    }

    /**
     * The text goes to the auto-fitting title view set up in initView.
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
