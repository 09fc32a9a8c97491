/*
 * Attribute tables for three custom views: each int array lists attribute ids, and each named int
 * is an index into its own view's array, so CropImageView_aspectRatioX = 2 selects the third
 * CropImageView entry.
 */
package com.jalvavan.guangsuimenew;

public final class StyleableIds {
    public static final int CropImageView_aspectRatioX = 2;
    public static final int CropImageView_aspectRatioY = 3;
    public static final int CropImageView_fixAspectRatio = 1;
    public static final int CropImageView_guidelines = 0;
    public static final int CropImageView_imageResource = 4;
    public static final int[] CropImageView = {
        0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
        0x7f01000d
    };
    /**
     * These indexes do not follow declaration order; CheckBoxDefaultSelect is 2 and
     * SeekBarProgressKey is 1, so look up each name rather than counting lines.
     */
    public static final int PreferenceSeekbar_CheckBoxKey = 0;
    public static final int PreferenceSeekbar_CheckBoxDefaultSelect = 2;
    public static final int PreferenceSeekbar_SeekBarProgressKey = 1;
    public static final int PreferenceSeekbar_SeekBarLeftText = 5;
    public static final int PreferenceSeekbar_SeekBarDefaultProgress = 4;
    public static final int PreferenceSeekbar_SeekBarMax = 3;
    public static final int PreferenceSeekbar_SeekBarRightText = 6;
    public static final int[] PreferenceSeekbar = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        0x7f010004, 0x7f010005, 0x7f010006
    };
    public static final int RadioPreference_entries = 0;
    public static final int RadioPreference_entryValues = 1;
    public static final int[] RadioPreference = {
        0x7f010007, 0x7f010008
    };
}
