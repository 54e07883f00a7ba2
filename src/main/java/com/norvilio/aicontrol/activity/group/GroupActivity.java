/*
 * Screen for adding a group: a toolbar activity that supplies its layout, turns on the back
 * control and titles the toolbar from a string resource, while its view and data setup hooks do
 * nothing.
 */
package com.norvilio.aicontrol.activity.group;

import android.os.Bundle;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.base.ToolbarActivity;

/**
 * 添加群组界面
 */

public class GroupActivity extends ToolbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.lo_group_act;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.menu_add_group);
    }
}
