package com.jalvavan.guangsuimenew.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item taps on the city lexicon list have no effect here.
 */
class CityLexiconItemClickListener implements AdapterView.OnItemClickListener{
	final CityLexiconActivity activity;

	CityLexiconItemClickListener(CityLexiconActivity paramCityLexiconActivity) {
		this.activity=paramCityLexiconActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
	
	}

}
