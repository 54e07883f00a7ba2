/*
 * Public int arrays of attribute ids, one per styled view or attribute group; when an array is
 * passed to obtainStyledAttributes, an attribute's position in it is its index in the returned
 * TypedArray.
 */
package com.norvilio.aicontrol;

/**
 * Attribute id arrays for styled attributes.
 */
public final class StyleableIds {
    public final static int[] primaryAttrIds = {2130968921, 2130968922, 2130969288, 2130969289, 2130969290,
            2130969588, 2130969601, 2130969602};

    public final static int[] secondaryAttrIds = {2130969119, 2130969120, 2130969121, 2130969122};

    public final static int[] mySeekBarAttrIds = {2130969280, 2130969281, 2130969282, 2130969413};

    public final static int[] smallSettingItemViewAttrIds = {2130969382, 2130969383, 2130969384, 2130969385};

    public final static int[] verSeekBarAttrIds = {2130969643, 2130969644};
}
