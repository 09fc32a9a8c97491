/*
 * Retry listener that reloads the city list through activity.startCityLoad.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.widget.OnRetryListener;

class CityListRetryListener implements OnRetryListener {
	final CityListActivity activity;

	CityListRetryListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.startCityLoad();
	}
}
