/*
 * Handles the key sound and vibrate checkboxes of SettingPopup. Each change is saved through
 * SettingActivity, and the matching seek bar is enabled or disabled to follow it. Once the popup
 * has loaded its settings, turning a switch on also plays one sample at the stored level.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.widget.CompoundButton;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;

class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingPopup settingView;

    SettingCheckListener(SettingPopup popup) {

        settingView = popup;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.cb_popupWindowSetting_keySound:
                SettingActivity.setKeySoundSwitch(settingView.context, isChecked);

                // Unchecking only disables the slider, and it leaves the stored level untouched.
                if (isChecked) {
                    settingView.keySoundSeek.setEnabled(true);
                    // The preview is skipped while loadSettings restores the saved state, so
                    // opening the popup makes no sound.
                    if (settingView.initialized) {
                        settingView.applyKeySoundVolume(settingView.context);
                    }
                } else {
                    settingView.keySoundSeek.setEnabled(false);
                }
                break;
            case R.id.cb_popupWindowSetting_vibrate:
                SettingActivity.setKeyVibrateSwitch(settingView.context, isChecked);
                // The initialized guard works as in the key sound case, so a state set by
                // loadSettings does not vibrate.
                if (isChecked) {
                    settingView.vibrateSeek.setEnabled(true);
                    if (settingView.initialized) {
                        settingView.applyVibrateTime(settingView.context);
                    }
                } else {
                    settingView.vibrateSeek.setEnabled(false);
                }
                break;
        }
    }

}
