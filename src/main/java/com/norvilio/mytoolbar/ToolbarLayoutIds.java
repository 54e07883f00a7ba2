package com.norvilio.mytoolbar;

public final class ToolbarLayoutIds {

    // layout resource inflated by MyToolbar
    public static final int layoutRes;

    static {
        // This is a literal id, valid only while the resources assign this value.
        layoutRes = 2131493037;
    }
}
