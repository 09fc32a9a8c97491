package com.jalvavan.guangsuimenew.app;

import android.preference.Preference;

import com.jalvavan.framework.utils.StringUtils;

/**
 * Hands each changed setting to the running keyboard (ImeSettings); the preference itself keeps the
 * new value once this returns true.
 */
class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingActivity activity;

	PreferenceChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// While the screen is bound or reset, the values are written by the activity itself.
		if (!activity.prefsReady || activity.imeSettings == null) {
			return true;
		}
		// Preferences are matched by identity with the activity's fields; an unmatched one falls
		// through and its value is still accepted.
		if (preference == activity.predictPref) {
			// Each cast must match the value type its preference sends; a mismatch throws
			// ClassCastException.
			activity.imeSettings.setPredict((Boolean) newValue);
		} else if (preference == activity.spaceSelectPref) {
			activity.imeSettings.setSpaceSelectPredict((Boolean) newValue);
		} else if (preference == activity.complexFontPref) {
			activity.imeSettings.setComplexFont((Boolean) newValue);
		} else if (preference == activity.keyPromptPref) {
			activity.imeSettings.setKeyPrompt((String) newValue);
			// Only the key prompt and the update cycle also refresh a summary.
			activity.updatePromptSummary((String) newValue);
		} else if (preference == activity.pinyinVerticalPref) {
			activity.imeSettings.setPinyinVerticalMode((String) newValue);
		} else if (preference == activity.pinyinHorizontalPref) {
			activity.imeSettings.setPinyinHorizontalMode((String) newValue);
		} else if (preference == activity.englishVerticalPref) {
			activity.imeSettings.setEnglishVerticalMode((String) newValue);
		} else if (preference == activity.englishHorizontalPref) {
			activity.imeSettings.setEnglishHorizontalMode((String) newValue);
		} else if (preference == activity.autoUpdateSwitchPref) {
			activity.imeSettings.setAutoUpdateSwitch((Boolean) newValue);
		} else if (preference == activity.autoUpdateCyclePref) {
			// The cycle comes in as text; parseIntSafe turns it into a number, while the summary
			// gets the text as given.
			activity.imeSettings.setAutoUpdateCycle(StringUtils.parseIntSafe((String) newValue));
			activity.updateCycleSummary((String) newValue);
		} else if (preference == activity.userPlanPref) {
			activity.imeSettings.setUserPlan((Boolean) newValue);
		}
		return true;
	}

}
