package com.jalvavan.guangsuimenew.app;

import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.guangsuimenew.app.entity.ClassifyLexicon;
import com.jalvavan.guangsuimenew.app.util.IntentNavigator;

/**
 * Opens the word lexicons of the tapped category; the list's header row is position 0.
 */
class SecondaryItemClickListener implements AdapterView.OnItemClickListener {
	final SecondaryClassificationLexiconActivity activity;

	SecondaryItemClickListener(SecondaryClassificationLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The header takes position 0, so position 1 opens lexiconList entry 0; entries are cast
		// to ClassifyLexicon.
		IntentNavigator.openClassifyLexicon(activity.context,
				(ClassifyLexicon) activity.lexiconList.get(position - 1));
	}
}
