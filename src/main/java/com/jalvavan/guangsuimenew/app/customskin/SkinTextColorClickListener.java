package com.jalvavan.guangsuimenew.app.customskin;

import android.view.View;

import com.jalvavan.guangsuimenew.R;

/**
 * Handles the text color swatches. Each tap runs showUnselectedColors, sets colorIndex and
 * re-renders the preview.
 */
class SkinTextColorClickListener implements View.OnClickListener {
    final CustomSkinSettingAcitivity activity;

    SkinTextColorClickListener(CustomSkinSettingAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showUnselectedColors();
        // Set before the switch, so an unmatched id falls back to index 1. The mapping is black 1,
        // white 2, red 3, yellow 4, blue 5, green 6 and purple 7.
        activity.colorIndex = 1;
        switch (view.getId()) {
        default:
            break;
        case R.id.skin_custom_text_color_black:
        	activity.colorIndex = 1;
            break;
        case R.id.skin_custom_text_color_white:
        	activity.colorIndex = 2;
            break;
        case R.id.skin_custom_text_color_red:
        	activity.colorIndex = 3;
            break;
        case R.id.skin_custom_text_color_yellow:
        	activity.colorIndex = 4;
            break;
        case R.id.skin_custom_text_color_blue:
        	activity.colorIndex = 5;
            break;
        case R.id.skin_custom_text_color_green:
        	activity.colorIndex = 6;
            break;
        case R.id.skin_custom_text_color_purple:
        	activity.colorIndex = 7;
            break;
        }
        // Runs for every tap, including unmatched ids.
        activity.renderPreview();
    }
}
