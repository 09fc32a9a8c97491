package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconOperation;

import java.io.File;

/**
 * Deletes the downloaded lexicons, recreates their directory and has the engine reload it.
 */
class ClearLexiconCacheRunnable implements Runnable {
	final SettingActivity activity;

	ClearLexiconCacheRunnable(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String path = StorageUtils.getStoragePath() + "/GuangSu/lexicon/";
		StorageUtils.deleteDirectory(new File(path));
		ImeSettings is = ImeSettings.getInstance(activity.context);
		if (is != null) {
			is.resetLexiconDirectory();
		}
		LexiconOperation lexiconOperation = LexiconOperation.peekInstance();
		if (lexiconOperation != null) {
			lexiconOperation.reloadCellDict(path);
		}
		activity.handler.sendEmptyMessage(SettingHandler.CLEAR_DONE);
	}

}
