package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;

/**
 * Fills the level-2 category list from the loader's reply; other senders are ignored.
 */
class SecondaryLexiconCallback implements HttpResultCallback {
	final SecondaryClassificationLexiconActivity activity;

	SecondaryLexiconCallback(SecondaryClassificationLexiconActivity activity) {
		this.activity = activity;
	}

	/**
	 * Progress and plain success are not used; the reply text comes in as tag.
	 */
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
		if (RequestUtils.isOwnRequest(activity.lexiconLoader, nodeId)) {
			activity.lexiconLoader.parseLevel2Types(activity.context,
					tag, activity.lexiconList);
			// With no categories the list view is not refreshed; only the refresh indicator stops.
			if (activity.lexiconList.size() > 0)
				activity.refreshList();
			else
				activity.stopRefreshIfVisible();
		}
	}

	@Override
	public void onFailure(String nodeId, HttpResult result) {
		// Failure and error leave lexiconList unchanged and only stop the refresh indicator.
		if (RequestUtils.isOwnRequest(activity.lexiconLoader, nodeId))
			activity.stopRefreshIfVisible();
	}

	@Override
	public void onError(String nodeId, HttpResult result) {
		if (RequestUtils.isOwnRequest(activity.lexiconLoader, nodeId))
			activity.stopRefreshIfVisible();
	}
}
