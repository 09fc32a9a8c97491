package com.jalvavan.framework.preference;

import android.preference.Preference;
import android.widget.SeekBar;

/**
 * Receives value changes and seek bar touch events from a SeekBarPreference.
 */
public interface SeekBarPreferenceListener {
    public void onIntValueChanged(Preference preference, int value);

    public void onBoolValueChanged(Preference preference, boolean value);

    public void onStartTracking(SeekBar seekBar);

    public void onStopTracking(SeekBar seekBar);
}
