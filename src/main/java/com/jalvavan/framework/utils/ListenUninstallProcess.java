package com.jalvavan.framework.utils;

import android.content.Context;

/**
 * The watcher of the app's own uninstall. This app starts none, so getInstance gives null and
 * there is nothing to stop.
 */
public class ListenUninstallProcess {
  public static ListenUninstallProcess getInstance(Context context) {
    return null;
  }

  public void stop() {
  }
}
