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

	CityLexiconItemListener(CityLexiconActivity paramCityLexiconActivity) {
		activity = paramCityLexiconActivity;
	}

	@Override
	public void onItemClick(int paramInt) {
		if ((paramInt < 0) || (paramInt >= activity.cityList.size()))
			return;
		LexiconInfo localLexiconInfo = (LexiconInfo) activity.cityList.get(paramInt);
		if (localLexiconInfo == null || localLexiconInfo.getPriority() != LexiconFiles.TYPE_0)
			return;
		if (!MessageUtils.isNetworkAvailable(activity.context)) {
			activity.showToast(activity.context.getString(R.string.noNet_prompt));
			return;
		}
		localLexiconInfo.setPriority(LexiconFiles.TYPE_1);
		activity.adapter.refreshItem(paramInt);
		CityLexiconActivity.access$1300(activity, localLexiconInfo);
		activity.showToast(activity.context.getString(R.string.download_lexicon));
	}
}
