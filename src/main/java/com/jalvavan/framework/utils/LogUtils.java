/*
 * Wraps android.util.Log behind one static flag. Every method writes nothing unless enabled is
 * true, and each routes to Log.i or Log.e depending on the level and whether a throwable is given.
 */
package com.jalvavan.framework.utils;

import android.util.Log;

public class LogUtils {
  private static boolean enabled = false;

  public static void logInfo(String tag, String msg) {
    logInfoOrError(tag, msg, null);
  }

  public static void logInfoOrError(String tag, String msg, Throwable t) {
    if (enabled) {
      if (t != null) {
        Log.e(tag, msg, t);
      } else {
        Log.i(tag, msg);
      }
    }
  }

  public static void logException(String tag, Throwable t) {
    if (enabled && t != null) {
      // The tag is also used as the message text.
      Log.e(tag, tag, t);
    }
  }

  public static void logError(String tag, String message) {
    logErrorWithThrowable(tag, message, null);
  }

  public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
    if (enabled) {
      if (tr != null) {
        Log.e(tag, msg, tr);
      } else {
        Log.e(tag, msg);
      }
    }
  }

}
