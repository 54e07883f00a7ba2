/*
 * Names the toolbar's view ids: each field copies one R.id value, and AccountJobsTest finds the
 * same views by their R.id names.
 */
package com.norvilio.mytoolbar;

import com.norvilio.aicontrol.R;

/**
 * Ids of the views inside the layout that MyToolbar inflates (ToolbarLayoutIds.layoutRes).
 */
public final class ToolbarViewIds {

    public static final int homeButton = R.id.id_toolbar_home;

    public static final int closeItem = R.id.id_toolbar_close;

    public static final int title = R.id.id_toolbar_title;

    public static final int settingButton = R.id.id_toolbar_setting_btn;

    public static final int settingItem = R.id.id_toolbar_setting_item;

    public static final int rightSecondButton = R.id.id_toolbar_right_second_btn;
}
