package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;

/**
 * Handles only the city list fetch; replies to other senders are ignored.
 */
class CityListHttpCallback implements HttpResultCallback {
	final CityListActivity activity;

	CityListHttpCallback(CityListActivity paramCityListActivity) {
		activity = paramCityListActivity;
	}

	@Override
	public void onProgress(String paramString, long paramLong1,
			long paramLong2, HttpResult paramHttpResult) {
	}

	@Override
	public void onSuccess(String paramString, HttpResult paramHttpResult) {
	}

	@Override
	public void onSuccessWithTag(String paramString1, String paramString2,
			HttpResult paramHttpResult) {
		// The loader parses the reply into cityList; an empty result ends the refresh instead of
		// redrawing the list.
		if ((RequestUtils.isOwnRequest(activity.loader, paramString1))) {
			activity.loader.load(activity.context, paramString2,
					activity.cityList);
			if ((activity.cityList != null) && (activity.cityList.size() > 0))
				activity.refreshList();
			else
				activity.stopRefresh();
		}
	}

	@Override
	public void onFailure(String paramString, HttpResult paramHttpResult) {
		activity.stopRefresh();
	}

	@Override
	public void onError(String paramString, HttpResult paramHttpResult) {
		activity.stopRefresh();
	}
}
