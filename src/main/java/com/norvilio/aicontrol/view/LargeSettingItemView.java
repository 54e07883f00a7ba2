/*
 * Builds a vertical settings row in code: a 20sp value TextView, then a title TextView whose text
 * is read once in the constructor from android:title. After that, only the value can change,
 * through setValue.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvilio.aicontrol.R;

/**
 * A tall settings row: the value in large text over its title, which comes from android:title.
 */
public class LargeSettingItemView extends LinearLayout {
    private TextView valueView;

    public LargeSettingItemView(Context context) {
        this(context, null);
    }

    public LargeSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_item_press);
        int paddingHor = (int) context.getResources().getDimension(R.dimen.setting_item_padding_hor);
        int paddingVer = (int) context.getResources().getDimension(R.dimen.setting_item_padding_ver);
        setPadding(paddingHor, paddingVer, paddingHor, paddingVer);

        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(valueView);

        TextView titleView = new TextView(context);
        // The one-element attribute array makes index 0 the title; with no attrs, as from the
        // one-argument constructor, the title is left empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        titleView.setText(typedArray.getString(0));
        // Recycled once read, so the TypedArray is not kept past the constructor.
        typedArray.recycle();
        addView(titleView);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
