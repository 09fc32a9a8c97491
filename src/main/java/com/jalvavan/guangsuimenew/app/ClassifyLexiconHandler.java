/*
 * Applies the result of a background page parse on the main thread. Message 2 carries the page
 * number in arg1 and the parsed list in obj. Message 1 reports a server failure, and any other
 * message is ignored.
 */
package com.jalvavan.guangsuimenew.app;

import android.os.Handler;
import android.os.Message;

import com.jalvavan.guangsuimenew.R;

import java.util.List;

class ClassifyLexiconHandler extends Handler {
	final ClassifyLexiconActivity activity;

	ClassifyLexiconHandler(ClassifyLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 2:
			activity.stopRefresh();
			// The page is stored as currentPage only when a list arrived.
			int page = msg.arg1;
			try {
				List list = (List) msg.obj;
				if (list != null) {
					activity.currentPage = page;
					// Page 1 replaces the list and stamps the lexicon list time; later pages
					// append.
					if (page == 1) {
						activity.items.clear();
						activity.lexiconStore.setLexiconList(System.currentTimeMillis());
					}
					if (list != null)
						activity.items.addAll(list);
					// A page of 20 or more items keeps load-more enabled; for example, 12 items
					// turn it off.
					if (list.size() >= 20)
						activity.listView.setPullLoadEnable(true);
					else
						activity.listView.setPullLoadEnable(false);
				}
			} catch (ClassCastException e) {
				// A non-list obj lands here, and the list is still redrawn below.
				activity.showToast(activity.context.getString(R.string.getDataFail));
			}
			activity.refreshList();
			break;
		case 1:
			activity.stopRefresh();
			activity.showToast(activity.context.getString(R.string.serverConnectFail));
		}
	}
}
