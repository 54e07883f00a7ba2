/*
 * Builds a settings row from a layout resource, filling the title, value, optional icon and arrow
 * from XML attributes when the row is constructed. The setters change the title and value
 * afterwards. A tap anywhere on the row passes the value text shown at that moment to the
 * OnItemClickListener, so the listener also sees values set by setValue. showBadge adds a red
 * badge bound to the title area.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.StyleableIds;

import q.rorbin.badgeview.QBadgeView;

public class SmallSettingItemView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView valueView;
    private OnItemClickListener listener;
    private View titleWrap;

    public SmallSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The pressed background and padding belong to this RelativeLayout itself, so the press
        // highlight spans the whole padded row, not only the inflated content.
        setBackgroundResource(R.drawable.bg_item_press);
        int paddingHor = (int) context.getResources().getDimension(R.dimen.setting_item_padding_hor);
        int paddingVer = (int) context.getResources().getDimension(R.dimen.setting_item_padding_ver);
        setPadding(paddingHor, paddingVer, paddingHor, paddingVer);

        // With attachToRoot true the layout's children are added to this view, and the returned
        // view is this row, so the lookups below search it.
        View view = LayoutInflater.from(context).inflate(R.layout.lo_setting_item_small, this, true);
        titleWrap = view.findViewById(R.id.id_title_wrap);
        titleView = (TextView) view.findViewById(R.id.id_item_title);
        valueView = (TextView) view.findViewById(R.id.id_item_value);
        View arrowView = view.findViewById(R.id.id_arrow);
        ImageView imgView = (ImageView) view.findViewById(R.id.id_item_icon);

        // These defaults are used when the row is built without attributes. getString returns null
        // for an attribute that is not set, and TextView shows null as empty text.
        String title = "";
        String value = "";
        if (attrs != null) {
            // Indices point into StyleableIds.smallSettingItemViewAttrIds: 0 arrow shown (default true), 1
            // icon, 2 title, 3 value. That array's order must match these indices.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.smallSettingItemViewAttrIds, 0, 0);
            title = typedArray.getString(2);
            value = typedArray.getString(3);
            Drawable icon = typedArray.getDrawable(1);
            // The icon view is made visible only when an icon attribute is given; otherwise it
            // keeps the visibility from the layout.
            if (icon != null) {
                imgView.setImageDrawable(icon);
                imgView.setVisibility(VISIBLE);
            }
            if (!typedArray.getBoolean(0, true)) {
                arrowView.setVisibility(GONE);
            }
            // Recycling returns the TypedArray to the system, so it must not be read after this.
            typedArray.recycle();
        }
        titleView.setText(title);
        valueView.setText(value);
        // The row listens to its own clicks, and onClick forwards the value text.
        setOnClickListener(this);
    }

    /**
     * Passing false never removes a badge already added. Each true call builds a new QBadgeView on
     * titleWrap, so repeated calls stack instances.
     */
    public void showBadge(boolean show) {
        if (show) {
            QBadgeView badgeView = new QBadgeView(getContext());
            badgeView.bindTarget(titleWrap);
            badgeView.setBadgeBackgroundColor(0xffff0000);
            badgeView.setBadgePadding(3.5f, true);
            badgeView.setBadgeTextColor(0xffffffff);
            badgeView.setShowShadow(false);
            badgeView.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until a listener is set.
        if (listener != null) {
            listener.onItemClick(valueView.getText().toString());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValue(int resId) {
        valueView.setText(resId);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public interface OnItemClickListener {
        void onItemClick(String value);
    }
}
