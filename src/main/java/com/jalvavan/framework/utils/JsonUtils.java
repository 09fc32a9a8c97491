/*
 * Reads values from an org.json JSONObject while tolerating a null object, a null key, a missing
 * key or a JSON null. In each of those cases the getters return the given default, or null for
 * objects and strings. Missing and null keys are also logged through LogUtils. A value of the
 * wrong type still throws JSONException from the underlying getter.
 */
package com.jalvavan.framework.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
  private static final String TAG = JsonUtils.class.getCanonicalName();

  public static int getIntOrDefault(JSONObject obj, String key, int defValue) throws JSONException {
    if (obj != null && key != null) {
      // isNull is true both for a missing key and for a JSON null, so both cases keep the default.
      if (obj.isNull(key)) {
        LogUtils.logInfo(TAG, "getStringFromJSONObject : obj.isNull(" + key + ") = true");
      } else {
        defValue = obj.getInt(key);
      }
    }

    return defValue;
  }

  public static long getLongOrDefault(JSONObject obj, String key, long defValue) throws JSONException {
    if (obj != null && key != null) {
      if (obj.isNull(key)) {
        LogUtils.logInfo(TAG, "getStringFromJSONObject : obj.isNull(" + key + ") = true");
      } else {
        defValue = obj.getLong(key);
      }
    }
    return defValue;
  }

  public static JSONObject getJsonObject(JSONObject obj, String key) throws JSONException {
    JSONObject ret = null;
    if (obj != null && key != null) {
      if (obj.isNull(key)) {
        LogUtils.logInfo(TAG, "getStringFromJSONObject : obj.isNull(" + key + ") = true");
      } else {
        ret = obj.getJSONObject(key);
      }
    }
    return ret;
  }

  public static String getStringValue(JSONObject obj, String key) throws JSONException {
    String ret = null;
    if (obj != null && key != null) {
      if (obj.isNull(key)) {
        LogUtils.logInfo(TAG, "getStringFromJSONObject : obj.isNull(" + key + ") = true");
      } else {
        ret = obj.getString(key);
      }
    }
    return ret;
  }

  /**
   * Callers cannot tell a stored 0 from a missing key.
   */
  public static int getIntOrZero(JSONObject obj, String key) throws JSONException {
    return getIntOrDefault(obj, key, 0);

  }

  public static long getLongOrZero(JSONObject obj, String key) throws JSONException {
    return getLongOrDefault(obj, key, 0l);
  }
}
