package com.jalvavan.guangsuimenew.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Plain item taps on the common list have no effect here.
 */
class CommonLexiconItemClickListener implements AdapterView.OnItemClickListener {
	final CommonLexiconActivity activity;

	CommonLexiconItemClickListener(CommonLexiconActivity paramCommonLexiconActivity) {
		activity = paramCommonLexiconActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {

	}
}
