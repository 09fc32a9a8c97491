package com.jalvavan.framework.utils;

/**
 * Told by ConnectivityWatcher when the network comes or goes.
 */
public interface UpdateListener {
  void onNetworkChanged(boolean available);
}
