/*
 * Parses one page of lexicon list text off the main thread and posts the outcome to
 * activity.handler. Success sends message 2 with the page in arg1 and the list in obj; any
 * exception sends message 1.
 */
package com.jalvavan.guangsuimenew.app;

import android.os.Message;

import java.util.ArrayList;

class ClassifyLexiconLoadTask implements Runnable {
	final ClassifyLexiconActivity activity;
	/**
	 * Page number echoed back in arg1 so the handler knows whether to replace or append.
	 */
	private int page;
	/**
	 * Response text to parse, taken from the request's tag.
	 */
	private String word;

	public ClassifyLexiconLoadTask(ClassifyLexiconActivity activity, String word,
			int page) {
		this.activity = activity;
		this.word = word;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			ArrayList list = new ArrayList();
			// Fills a fresh list, so activity.items is only changed later on the handler's thread.
			activity.loader.load(word, list);
			Message msg = activity.handler.obtainMessage();
			msg.arg1 = page;
			msg.obj = list;
			msg.what = 2;
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
