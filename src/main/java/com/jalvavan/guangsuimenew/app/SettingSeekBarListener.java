package com.jalvavan.guangsuimenew.app;

import android.preference.Preference;
import android.widget.SeekBar;

import com.jalvavan.framework.preference.SeekBarPreferenceListener;

/**
 * Keeps the key vibration and key sound switches and levels, and lets the user feel or hear each
 * new level.
 */
class SettingSeekBarListener implements SeekBarPreferenceListener {
	final SettingActivity activity;

	SettingSeekBarListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIntValueChanged(Preference preference, int value) {
		// The new level is stored before its preview plays. The preview is given only the context,
		// not the value.
		if (preference == activity.keyVibratePref) {
			SettingActivity.setKeyVibrateTime(activity.context, value);
			activity.previewKeyVibrate(activity.context);
		} else if (preference == activity.keySoundPref) {
			SettingActivity.setKeySoundVolume(activity.context, value);
			activity.previewKeySound(activity.context);
		}
	}

	@Override
	public void onBoolValueChanged(Preference preference, boolean value) {
		// Switch changes are stored without a preview.
		if (preference == activity.keyVibratePref) {
			SettingActivity.setKeyVibrateSwitch(activity.context, value);
		} else if (preference == activity.keySoundPref) {
			SettingActivity.setKeySoundSwitch(activity.context, value);
		}
	}

	/**
	 * Tracking start and stop are unused; levels are handled in onIntValueChanged instead.
	 */
	@Override
	public void onStartTracking(SeekBar seekBar) {
	}

	@Override
	public void onStopTracking(SeekBar seekBar) {
	}

}
