package com.jalvavan.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.Toast;

/**
 * Facts about the device and the app, and small feedback helpers.
 */
public class MessageUtils {

  private static PackageInfo packageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (Exception e) {
      return null;
    }
  }

  public static int getVersionCode(Context context) {
    PackageInfo info = packageInfo(context);
    return info == null ? 0 : info.versionCode;
  }

  public static String getVersionName(Context context) {
    PackageInfo info = packageInfo(context);
    return info == null ? "" : info.versionName;
  }

  public static int getSystemVersion(Context context) {
    return Build.VERSION.SDK_INT;
  }

  /** The package of this app's input method, as InputMethodInfo.getPackageName gives it. */
  public static String getImePackageName(Context context) {
    return context.getPackageName();
  }

  private static NetworkInfo activeNetwork(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm == null ? null : cm.getActiveNetworkInfo();
  }

  public static boolean isNetworkAvailable(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isConnected();
  }

  /**
   * TelephonyManager's type of the mobile connection (HSDPA, 8, and up are 3G or faster); Wi-Fi
   * and other non-mobile connections count as LTE (13), and no connection as 0.
   */
  public static int getNetworkType(Context context) {
    NetworkInfo info = activeNetwork(context);
    if (info == null || !info.isConnected()) {
      return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }
    return info.getType() == ConnectivityManager.TYPE_MOBILE
        ? info.getSubtype() : TelephonyManager.NETWORK_TYPE_LTE;
  }

  /** Null when the number is unknown or not readable. */
  public static String getPhoneNumber(Context context) {
    try {
      return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
          .getLine1Number();
    } catch (Exception e) {
      return null;
    }
  }

  public static void showToast(Context context, int resId) {
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
  }

  public static void vibrate(Context context, int milliseconds) {
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    if (vibrator != null && milliseconds > 0) {
      vibrator.vibrate(milliseconds);
    }
  }

  /** The given size, shrunk one step at a time until the text fits in maxWidth. */
  public static float fitTextSize(String text, float maxWidth, float textSize) {
    if (text == null) {
      return textSize;
    }
    Paint paint = new Paint();
    float size = textSize;
    paint.setTextSize(size);
    while (size > 1 && paint.measureText(text) > maxWidth) {
      size -= 1;
      paint.setTextSize(size);
    }
    return size;
  }

  /** Base64 without line breaks, for the typing-record upload. */
  public static byte[] encode(byte[] data) {
    return Base64.encode(data, Base64.NO_WRAP);
  }
}
