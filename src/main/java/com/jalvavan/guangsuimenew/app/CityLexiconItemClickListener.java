/*
 * Row click listener for the city lexicon list whose onItemClick body is empty, so tapping a row
 * does nothing here.
 */
package com.jalvavan.guangsuimenew.app;

import android.view.View;
import android.widget.AdapterView;

class CityLexiconItemClickListener implements AdapterView.OnItemClickListener{
	final CityLexiconActivity activity;

	CityLexiconItemClickListener(CityLexiconActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	
	}

}
