package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.adapter.LexiconClickCallback;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;
import com.jalvavan.guangsuimenew.app.entity.LexiconInfo;

/**
 * A tap on a row that is not downloaded marks it downloading and starts its download.
 */
class CityLexiconItemListener implements LexiconClickCallback {
	final CityLexiconActivity activity;

	CityLexiconItemListener(CityLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		if ((position < 0) || (position >= activity.cityList.size()))
			return;
		LexiconInfo item = (LexiconInfo) activity.cityList.get(position);
		if (item == null || item.getPriority() != LexiconFiles.TYPE_0)
			return;
		if (!MessageUtils.isNetworkAvailable(activity.context)) {
			activity.showToast(activity.context.getString(R.string.noNet_prompt));
			return;
		}
		item.setPriority(LexiconFiles.TYPE_1);
		activity.adapter.refreshItem(position);
		activity.downloadLexicon(item);
		activity.showToast(activity.context.getString(R.string.download_lexicon));
	}
}
