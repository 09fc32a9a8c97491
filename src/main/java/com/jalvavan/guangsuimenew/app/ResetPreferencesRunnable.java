package com.jalvavan.guangsuimenew.app;

import com.jalvavan.guangsuimenew.ime.ImeSettings;

/**
 * The background part of a reset: the skins go back to the default one. The preferences are then
 * reset on the UI thread by the handler.
 */
class ResetPreferencesRunnable implements Runnable {
	final SettingActivity activity;

	ResetPreferencesRunnable(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ImeSettings is = ImeSettings.getInstance(activity.context);
		// Without a settings instance the skins stay as they are. RESET_DONE is still sent, so the
		// handler resets the preferences and closes the progress dialog.
		if (is != null) {
			is.resetSkinDefaults();
		}
		activity.handler.sendEmptyMessage(SettingHandler.RESET_DONE);
	}

}
