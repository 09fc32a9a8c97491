package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.utils.UpdateListener;

import org.json.JSONObject;

/**
 * Relays the network state and the answer of the version check to the settings screen's
 * handler. The answer is {"data":{"versionCode","versionName","url","desc"}}.
 */
class SettingCallback implements UpdateListener, HttpResultCallback {
	final SettingActivity activity;

	SettingCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkChanged(boolean available) {
		// Only a lost connection is reported; a regained one sends nothing.
		if (!available) {
			activity.handler.sendEmptyMessage(SettingHandler.NO_NETWORK);
		}
	}

	@Override
	public void onProgress(String nodeId, long totalSize, long progress, HttpResult result) {
	}

	@Override
	public void onSuccess(String nodeId, HttpResult result) {
	}

	@Override
	public void onSuccessWithTag(String nodeId, String tag, HttpResult result) {
		if (RequestUtils.isOwnRequest(activity.versionChecker, nodeId)) {
			JSONObject data = null;
			try {
				// A malformed reply, or one without a data object, leaves data null, which the
				// handler reports as a failed check.
				data = new JSONObject(tag).getJSONObject("data");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The answer goes through the handler, so the toast or dialog is shown on the
			// handler's thread.
			activity.handler.obtainMessage(SettingHandler.VERSION_ANSWER, data).sendToTarget();
		}
	}

	@Override
	public void onFailure(String nodeId, HttpResult result) {
		// Failure and error end the same way, with a null answer.
		onError(nodeId, result);
	}

	@Override
	public void onError(String nodeId, HttpResult result) {
		if (RequestUtils.isOwnRequest(activity.versionChecker, nodeId)) {
			activity.handler.obtainMessage(SettingHandler.VERSION_ANSWER, null).sendToTarget();
		}
	}

}
