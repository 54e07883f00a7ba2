/*
 * Stacks a ColorTemperaturePicker over a DesiredModeLayout and ties them together both ways
 * through listeners set in the constructor. Only a lifted touch in the wheel's centre stores a
 * colour, and only a refusal from addColor, meaning the colour is already a favourite, reaches the
 * exists listener.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.larswerkman.holocolorpicker.ColorTemperaturePicker;

/**
 * A colour-temperature wheel over four favourite blocks. A tap on the wheel's centre keeps the
 * current colour temperature in the next empty block; a tap on a block turns the wheel to it.
 */
public class ColorTempSelectLayout extends LinearLayout {
    private final ColorTemperaturePicker picker;
    private final DesiredModeLayout favLayout;
    private OnFavColorTempExistsListener existsListener;

    public interface OnFavColorTempExistsListener {
        void onFavColorTempExists();
    }

    public ColorTempSelectLayout(Context context) {
        this(context, null);
    }

    public ColorTempSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        picker = new ColorTemperaturePicker(context, null);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        favLayout = new DesiredModeLayout(context);
        addView(favLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        picker.setOnTouchListener((v, event) -> {
            // The checks short-circuit in order, so addColor runs only for an up in the centre,
            // and the listener fires only when addColor returns false.
            if (event.getAction() == MotionEvent.ACTION_UP && picker.isInCenter((int) event.getX(), (int) event.getY())
                    && !favLayout.addColor(picker.getColor()) && existsListener != null) {
                existsListener.onFavColorTempExists();
            }
            // the wheel still handles the touch
            return false;
        });
        // Only filled blocks report clicks, so the wheel is given the stored colour of the tapped
        // block.
        favLayout.setOnModeClickListener((position, value, color) -> picker.setColor(color));
    }

    public void setOnFavColorTempExistsListener(OnFavColorTempExistsListener listener) {
        existsListener = listener;
    }
}
