/*
 * Handles the HTTP results of the city list screen. Only a tagged success of the activity's own
 * request does any work: it parses the tag into activity.cityList using the activity's context.
 * Any failure or error just stops refreshing, and progress and untagged success are ignored.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;

class CityListHttpCallback implements HttpResultCallback {
	final CityListActivity activity;

	CityListHttpCallback(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(String nodeId, long totalSize,
			long progress, HttpResult result) {
	}

	@Override
	public void onSuccess(String nodeId, HttpResult result) {
	}

	@Override
	public void onSuccessWithTag(String nodeId, String tag,
			HttpResult result) {
		// Results of other requests sent to this callback are ignored.
		if ((RequestUtils.isOwnRequest(activity.loader, nodeId))) {
			activity.loader.load(activity.context, tag,
					activity.cityList);
			// A null or empty list after parsing stops refreshing instead of redrawing.
			if ((activity.cityList != null) && (activity.cityList.size() > 0))
				activity.refreshList();
			else
				activity.stopRefresh();
		}
	}

	@Override
	public void onFailure(String nodeId, HttpResult result) {
		activity.stopRefresh();
	}

	@Override
	public void onError(String nodeId, HttpResult result) {
		activity.stopRefresh();
	}
}
