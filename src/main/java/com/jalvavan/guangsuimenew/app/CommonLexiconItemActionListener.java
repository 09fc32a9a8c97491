/*
 * Acts on a tapped common lexicon row according to its type. TYPE_0 starts a download, but only
 * with a network connection. TYPE_3 is switched to TYPE_2 with an update toast. Other types and
 * out-of-range positions are ignored.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.adapter.LexiconListCallback;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;

class CommonLexiconItemActionListener implements LexiconListCallback {
	final CommonLexiconActivity activity;

	CommonLexiconItemActionListener(CommonLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		// Positions outside 0 to size minus one are ignored; for example, position 5 of a
		// five-item list returns.
		if ((position < 0) || (position >= activity.items.size()))
			return;

		LexiconFiles item = (LexiconFiles) activity.items
				.get(position);
		if (item == null)
			return;

		int type = item.getType();
		if (type == LexiconFiles.TYPE_0) {
			if (!MessageUtils.isNetworkAvailable(activity.context)) {
				activity.showToast(activity.context.getResources().getString(R.string.noNet_prompt));
				return;
			}

			// The row is marked TYPE_1 and redrawn before the download starts, so a second tap
			// falls into neither branch.
			item.setType(LexiconFiles.TYPE_1);
			activity.adapter.refreshItem(position);
			activity.downloadLexicon(item);
			activity.showToast(activity.context.getString(R.string.download_lexicon));
			return;
		}else if (type == LexiconFiles.TYPE_3) {
			item.setType(LexiconFiles.TYPE_2);
			activity.adapter.refreshItem(position);
			activity.showToast(activity.context.getString(R.string.lexicon_update));
		}
	}
}
