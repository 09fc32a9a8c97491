package com.jalvavan.guangsuimenew.app;

import android.os.Message;

import java.util.ArrayList;

/**
 * Parses a fetched reply off the UI thread and posts the list with its page number as message 2.
 */
class ClassifyLexiconLoadTask implements Runnable {
	final ClassifyLexiconActivity activity;
	private int page;
	private String word;

	public ClassifyLexiconLoadTask(ClassifyLexiconActivity paramClassifyLexiconActivity, String paramString,
			int paramInt) {
		activity = paramClassifyLexiconActivity;
		word = paramString;
		page = paramInt;
	}

	@Override
	public void run() {
		try {
			ArrayList localArrayList = new ArrayList();
			activity.loader.load(word, localArrayList);
			Message localMessage = activity.listener.obtainMessage();
			localMessage.arg1 = page;
			localMessage.obj = localArrayList;
			localMessage.what = 2;
			activity.listener.sendMessage(localMessage);
		} catch (Exception localException) {
			// Any parse failure is sent as message 1 with no data.
			activity.listener.sendEmptyMessage(1);
		}
	}
}
