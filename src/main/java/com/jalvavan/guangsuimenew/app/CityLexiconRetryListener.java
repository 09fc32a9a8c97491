/*
 * Retry listener that restarts the city lexicon load through activity.startCityLoad.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.widget.OnRetryListener;

class CityLexiconRetryListener implements OnRetryListener{
	final CityLexiconActivity activity;

	CityLexiconRetryListener(CityLexiconActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onRetry() {
	
		activity.startCityLoad();
	}

}
