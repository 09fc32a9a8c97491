package com.jalvavan.guangsuimenew.app;

import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.guangsuimenew.app.entity.ClassifyLexicon;
import com.jalvavan.guangsuimenew.app.util.IntentNavigator;

/**
 * Opens the level-2 categories of the tapped category; the list's header row is position 0.
 */
class PrimaryItemClickListener implements AdapterView.OnItemClickListener {
	final PrimaryClassificationLexiconActivity activity;

	PrimaryItemClickListener(PrimaryClassificationLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The header takes position 0, so position 1 opens lexiconList entry 0; every entry is
		// cast to ClassifyLexicon.
		IntentNavigator.openSecondaryClassification(activity.context,
				(ClassifyLexicon) activity.lexiconList.get(position - 1));
	}
}
