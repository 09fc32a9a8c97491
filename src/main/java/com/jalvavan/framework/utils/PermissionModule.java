package com.jalvavan.framework.utils;

import android.content.Context;

/**
 * Brackets a contacts query. The app reads contacts under its own READ_CONTACTS permission, so
 * nothing needs to be granted or revoked around the query.
 */
public class PermissionModule {
  public PermissionModule(Context context) {
  }

  public void start() {
  }

  public void stop() {
  }
}
