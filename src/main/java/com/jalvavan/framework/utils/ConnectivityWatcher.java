package com.jalvavan.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jalvavan.framework.base.BaseBroadcastReceiver;

/**
 * Passes each connectivity change, as network available or not, to its listener.
 */
public class ConnectivityWatcher extends BaseBroadcastReceiver {
  private UpdateListener listener;

  public ConnectivityWatcher(Context context) {
    super(context);
  }

  public void setListener(UpdateListener listener) {
    this.listener = listener;
  }

  @Override
  public IntentFilter createIntentFilter() {
    return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (listener != null) {
      listener.onNetworkChanged(MessageUtils.isNetworkAvailable(context));
    }
  }
}
