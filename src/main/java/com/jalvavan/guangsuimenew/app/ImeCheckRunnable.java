package com.jalvavan.guangsuimenew.app;

import android.os.Message;

/**
 * Readies the lexicon on a worker thread, then reports to the guide's handler: message 1, arg1 0
 * when the lexicon is ready and 1 when it failed.
 */
class ImeCheckRunnable implements Runnable {

	final GuideSelectIme activity;

	ImeCheckRunnable(GuideSelectIme activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean ok = activity.isLexiconReady();
		Message msg = activity.initHandler.obtainMessage(1, ok ? 0 : 1, 0);
		activity.initHandler.sendMessage(msg);
	}

}
