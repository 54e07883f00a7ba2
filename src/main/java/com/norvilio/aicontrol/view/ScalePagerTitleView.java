/*
 * A pager title that scales with the page swipe as well as changing color like its base class,
 * moving between minScale and full size as it enters or leaves.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScalePagerTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.92f;
    
    public ScalePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // The title grows linearly from minScale at enterPercent 0 to full size at 1; with 0.92, a
        // half-entered title is at 0.96.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }
    
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The title shrinks linearly from full size at leavePercent 0 down to minScale at 1.
        setScaleX((minScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((minScale - 1.0f) * leavePercent + 1.0f);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
