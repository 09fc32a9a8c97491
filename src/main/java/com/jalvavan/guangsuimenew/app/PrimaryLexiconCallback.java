package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;

/**
 * Fills the level-1 category list from the loader's reply; other senders are ignored.
 */
class PrimaryLexiconCallback implements HttpResultCallback {
	final PrimaryClassificationLexiconActivity activity;

	PrimaryLexiconCallback(PrimaryClassificationLexiconActivity paramActivity) {
		activity = paramActivity;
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
		if (RequestUtils.isOwnRequest(activity.lexiconLoader, paramString1)) {
			activity.lexiconLoader.parseLevel1Types(activity.context,
					paramString2, activity.lexiconList);
			if (activity.lexiconList.size() > 0)
				activity.refreshList();
			else
				activity.stopRefreshIfVisible();
		}
	}

	@Override
	public void onFailure(String paramString, HttpResult paramHttpResult) {
		if (RequestUtils.isOwnRequest(activity.lexiconLoader, paramString))
			activity.stopRefreshIfVisible();
	}

	@Override
	public void onError(String paramString, HttpResult paramHttpResult) {
		if (RequestUtils.isOwnRequest(activity.lexiconLoader, paramString))
			activity.stopRefreshIfVisible();
	}
}
