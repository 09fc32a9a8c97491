package com.jalvavan.guangsuimenew.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Plain item taps on the classify list have no effect here.
 */
class ClassifyLexiconItemClickListener implements AdapterView.OnItemClickListener {
	final ClassifyLexiconActivity activity;

	ClassifyLexiconItemClickListener(ClassifyLexiconActivity paramClassifyLexiconActivity) {
		activity = paramClassifyLexiconActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {

	}
}
