package com.jalvavan.guangsuimenew.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalvavan.framework.base.BaseBroadcastReceiver;

/**
 * Refreshes the guide's buttons whenever the system reports an input method change.
 */
class ImeChangeReceiver extends BaseBroadcastReceiver {

	final GuideSelectIme activity;

	ImeChangeReceiver(GuideSelectIme activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public IntentFilter createIntentFilter() {
		return new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshButtonStates();
	}

}
