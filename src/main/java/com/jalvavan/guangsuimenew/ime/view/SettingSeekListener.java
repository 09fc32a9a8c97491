/*
 * Saves every slider change to the matching setting through SettingActivity, whatever caused it.
 * While the user drags (tracking is true), it also previews the new level: a key sound at progress
 * / 100f, or a vibration of length progress. Previews are limited to one per 500 ms for each
 * slider, using the popup's timestamps.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.widget.SeekBar;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;

class SettingSeekListener implements SeekBar.OnSeekBarChangeListener {

    final SettingPopup settingView;

    SettingSeekListener(SettingPopup popup) {

        settingView = popup;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {

            case R.id.sb_popupWindowSetting_keySoundVolume:
                SettingActivity.setKeySoundVolume(settingView.context, progress);
                if (settingView.tracking) {

                    long now = System.currentTimeMillis();

                    // For example, a preview at 1000 ms sets lastKeySoundTime; a change at 1300 ms
                    // is skipped (300 ≤ 500), while one at 1600 ms plays (600 > 500). The
                    // timestamp starts at 0, so the first drag always plays.
                    if (now - settingView.lastKeySoundTime > 500) {

                        settingView.lastKeySoundTime = now;
                        settingView.playKeySound(settingView.context, progress / 100.0f);
                    }
                }
                break;
            case R.id.sb_popupWindowSetting_vibrateTime:
                SettingActivity.setKeyVibrateTime(settingView.context, progress);
                if (settingView.tracking) {

                    long now = System.currentTimeMillis();

                    if (now - settingView.lastVibrateTime > 500) {

                        settingView.lastVibrateTime = now;
                        // The progress is passed unchanged as the vibration interval, so 0 gives
                        // no vibration.
                        settingView.vibrate(settingView.context, progress);
                    }
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        settingView.tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        settingView.tracking = false;
    }

}
