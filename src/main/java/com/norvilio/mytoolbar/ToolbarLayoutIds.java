package com.norvilio.mytoolbar;

public final class ToolbarLayoutIds {

    // layout resource inflated by MyToolbar
    // This is a literal id, valid only while the resources assign this value.
    public static final int layoutRes = 2131493037;
}
