package com.jalvavan.guangsuimenew.app;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the screen or dialog behind each clickable setting.
 */
class PreferenceClickListener implements Preference.OnPreferenceClickListener {
	final SettingActivity activity;

	PreferenceClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Starts cls as a new screen above the settings, with no extras.
	 */
	private void open(Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Matched by identity; an unmatched preference does nothing, but the click still counts as
		// handled.
		if (preference == activity.candidateTextSizePref) {
			activity.showCandidateSizePopup();
		} else if (preference == activity.imeUpdatePref) {
			// The answer comes back through SettingCallback.
			activity.versionChecker.check();
		} else if (preference == activity.contactsLexiconPref) {
			open(ContactsLexiconActivity.class);
		} else if (preference == activity.downloadKindLexiconPref) {
			open(CommonLexiconActivity.class);
		} else if (preference == activity.cityLexiconPref) {
			open(CityListActivity.class);
		} else if (preference == activity.clearLexiconPref) {
			activity.showConfirmDialog(2);
		} else if (preference == activity.functionIntroPref) {
			open(StartAnimationActivity.class);
		} else if (preference == activity.suggestPref) {
			open(SuggestActivity.class);
		} else if (preference == activity.treatyPref) {
			open(TreatyActivity.class);
		} else if (preference == activity.resetPref) {
			activity.showResetDialog();
		} else if (preference == activity.aboutPref) {
			open(AboutActivity.class);
		}
		// True marks every click consumed, matched or not.
		return true;
	}

}
