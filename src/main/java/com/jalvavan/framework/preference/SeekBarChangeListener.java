package com.jalvavan.framework.preference;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final SeekBarPreference preference;

    SeekBarChangeListener(SeekBarPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // only changes made by the user are saved; programmatic updates are ignored
        if (fromUser) {
            preference.saveProgress(progress);
        }
    }

    /**
     * Touch start and stop are passed on even while suppressListener is set, since that flag is
     * only checked on value saves.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (preference.listener != null) {
            preference.listener.onStartTracking(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (preference.listener != null) {
            preference.listener.onStopTracking(seekBar);
        }
    }
}
