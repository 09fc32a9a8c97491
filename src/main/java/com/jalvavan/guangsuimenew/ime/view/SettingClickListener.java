/*
 * Handles the four text entries of SettingPopup. Two of them open activities, the full settings
 * screen and the skin preview, and leave the popup open. The other two hand off to the
 * SettingCallback and dismiss the popup even when no callback is set.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Intent;
import android.view.View;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.app.customskin.SkinPreviewActivity;

class SettingClickListener implements View.OnClickListener {

    final SettingPopup settingView;

    SettingClickListener(SettingPopup popup) {

        settingView = popup;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_popupWindowSetting_moreSet:

                Intent intent = new Intent(settingView.context, SettingActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingView.context.startActivity(intent);
                break;
            case R.id.tv_popupWindowSetting_candidateTextSize:
                if (settingView.callback != null) {
                    settingView.callback.onCandidateTextSizeClick();
                }
                settingView.dismiss();
                break;

            case R.id.tv_popupWindowSetting_skin:

                Intent intent1 = new Intent(settingView.context, SkinPreviewActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingView.context.startActivity(intent1);
                break;
            case R.id.tv_popupWindowSetting_adjustImeHeight:

                if (settingView.callback != null) {
                    settingView.callback.onAdjustHeightClick();
                }
                settingView.dismiss();
                break;
        }
    }

}
