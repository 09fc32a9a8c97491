/*
 * Row click listener for the common lexicon list whose onItemClick body is empty, so plain row
 * taps do nothing here.
 */
package com.jalvavan.guangsuimenew.app;

import android.view.View;
import android.widget.AdapterView;

class CommonLexiconItemClickListener implements AdapterView.OnItemClickListener {
	final CommonLexiconActivity activity;

	CommonLexiconItemClickListener(CommonLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}
}
