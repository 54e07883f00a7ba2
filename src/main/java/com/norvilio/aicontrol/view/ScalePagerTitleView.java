package com.norvilio.aicontrol.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.g.c.e.a_2;

public class ScalePagerTitleView extends a_2 {
    private float minScale = 0.92f;
    
    public ScalePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void e(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.e(index, totalCount, enterPercent, leftToRight);
        // Scale rises linearly from minScale at 0 to 1 at 1. With 0.92 and 0.5 the result is 0.96.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }
    
    @Override
    public void g(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.g(index, totalCount, leavePercent, leftToRight);
        // Scale falls linearly from 1 at 0 to minScale at 1.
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
