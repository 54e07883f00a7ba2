/*
 * Shows a mode number over a colored block and reports changes to either one to a single listener.
 * The constructor inflates one of two layouts into this frame, choosing by autoColor, and keeps
 * the block and text views it finds there. setColor and setMode update those views and notify the
 * listener only when asked to. onMeasure sizes every child exactly to this view's size less its
 * padding, and onLayout stacks all children at the top-left padding corner, so they overlap.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.util.StringUtils;

public class ModeItemView extends FrameLayout {
    private int mode;

    private TextView modeText;
    
    private ModeItemBgView colorBlock;
    
    private OnValueChangedListener listener;

    public ModeItemView(Context context) {
        this(context, true);
    }

    /**
     * autoColor picks between the two layouts. Both must contain id_color_block and
     * id_center_text, or later calls fail on a null view.
     */
    public ModeItemView(Context context, boolean autoColor) {
        super(context);
        initView(context, autoColor);
    }

    private void initView(Context context, boolean autoColor) {
        View view = inflate(context, autoColor? R.layout.lo_fav_mode_auto : R.layout.lo_fav_mode, this);
        colorBlock = view.findViewById(R.id.id_color_block);
        modeText = view.findViewById(R.id.id_center_text);
    }

    /**
     * With callback false the block changes without notifying anyone. With callback true the
     * listener receives the current mode and the color read back from the block, not the argument.
     */
    public void setColor(boolean callback, int color) {
        colorBlock.setColor(color);
        if (callback && listener != null) {
            listener.onValueChanged(this, mode, colorBlock.getColor());
        }
    }

    public void setMode(boolean callback, int mode) {
        this.mode = mode;
        modeText.setText(String.valueOf(mode));
        if (callback && listener != null) {
            listener.onValueChanged(this, mode, colorBlock.getColor());
        }
    }

    public void setChecked(boolean checked) {
        colorBlock.setChecked(checked);
    }

    public int getColor() {
        return colorBlock.getColor();
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View child;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            // Every child is placed at the same padded origin with its measured size, so later
            // children draw on top of earlier ones.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = StringUtils.getSpecSize(widthMeasureSpec);
        int heightSize = StringUtils.getSpecSize(heightMeasureSpec);

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingRight = getPaddingRight();

        // Children are measured EXACTLY at this view's available size minus padding, regardless of
        // their own layout params. For example, a 120 px wide spec with 10 px padding on each side
        // gives children 100 px.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize - getPaddingLeft() - paddingRight, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize - paddingTop - paddingBottom, MeasureSpec.EXACTLY);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        modeText.setTextColor(color);
    }

    public void setTextSize(float textSize) {
        modeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        modeText.invalidate();
    }

    public interface OnValueChangedListener {
        void onValueChanged(View view, int mode, int color);
    }
}
