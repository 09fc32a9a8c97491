package com.jalvavan.guangsuimenew.app;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.guangsuimenew.R;

import org.json.JSONObject;

/**
 * The UI-thread end of the settings screen's background work: reset, clear, version check.
 */
class SettingHandler extends Handler {
	/**
	 * Message codes sent from background work and callbacks; each must be unique within this
	 * handler.
	 */
	static final int RESET_DONE = 1;
	static final int CLEAR_DONE = 2;
	/** obj: the answer's data object, null when the check failed. */
	static final int VERSION_ANSWER = 3;
	static final int NO_NETWORK = 4;

	final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RESET_DONE:
			// Preferences are reset only now, after the background skin reset has finished. The
			// progress dialog closes last.
			activity.resetToDefaults();
			activity.dismissProgressDialog();
			break;
		case CLEAR_DONE:
			activity.dismissProgressDialog();
			break;
		case VERSION_ANSWER:
			showVersion((JSONObject) msg.obj);
			break;
		case NO_NETWORK:
			MessageUtils.showToast(activity, R.string.noNet_prompt);
			break;
		}
	}

	/** Offers the download when the server knows a newer version than this one. */
	private void showVersion(JSONObject data) {
		if (data == null) {
			MessageUtils.showToast(activity, R.string.serverConnectFail);
			return;
		}
		// optInt gives 0 when versionCode is missing. An equal code also counts as up to date, so
		// only a strictly higher code offers a download.
		if (data.optInt("versionCode") <= MessageUtils.getVersionCode(activity)) {
			MessageUtils.showToast(activity, R.string.app_update_latest);
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.app_update_found, data.optString("versionName")))
				.setMessage(data.optString("desc"))
				.setPositiveButton(R.string.download,
						new UpdateDownloadDialogListener(activity, data.optString("url")))
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

}
