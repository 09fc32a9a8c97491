package com.jalvavan.guangsuimenew.app.customskin;

import android.widget.SeekBar;

import com.jalvavan.guangsuimenew.R;

class SkinSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final CustomSkinSettingAcitivity activity;

    SkinSeekBarListener(CustomSkinSettingAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        long now = System.currentTimeMillis();
        long periods;
        // Only changes made by the user count. Programmatic progress changes are ignored.
        if (fromUser) {
            activity.pendingChange = false;
            switch (seekBar.getId()) {
            default:
                break;
            case R.id.sb_skin_key_alpha:
                activity.keyAlpha = progress;
                // 每300毫秒最多刷新一次预览
                periods = (now - activity.startTime) / 300L;
                // Progress 0 never triggers a render here. A final value that lands inside the
                // 300 ms window is rendered when the finger lifts.
                if (periods >= 1 && progress > 0) {
                    activity.startTime = now;
                    activity.renderPreview();
                }
                break;
            case R.id.sb_skin_bg_brightness:
                // 亮度最低为70
                if (progress < 70) {
                    activity.brightness = 70;
                } else {
                    activity.brightness = progress;
                }

                periods = (now - activity.startTime)
                        / 300L;
                if (periods >= 1 && progress > 0) {
                    activity.startTime = now;
                    activity.renderPreview();
                }
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The value at release is always shown, even when the throttle above skipped it.
        activity.renderPreview();
    }
}
