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

	PrimaryItemClickListener(PrimaryClassificationLexiconActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		IntentNavigator.openSecondaryClassification(activity.context,
				(ClassifyLexicon) activity.lexiconList.get(paramInt - 1));
	}
}
