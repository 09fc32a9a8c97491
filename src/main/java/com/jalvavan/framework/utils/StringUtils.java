/*
 * Measures and edits text for display. It repeats or truncates strings against a Paint's measured
 * width, reads two string resources, and parses, joins and checks strings without throwing on bad
 * input.
 */
package com.jalvavan.framework.utils;

import android.content.Context;
import android.graphics.Paint;

import com.jalvavan.guangsuimenew.R;

public class StringUtils {
  private static final String TAG = StringUtils.class.getCanonicalName();

  /**
   * Measures count copies of the R.string.chineseChar resource, giving the width of a field that
   * holds that many characters; returns 0 for a null context or a count of 0 or less.
   */
  public static int measureRepeatedWidth(Context context, Paint tp, int count) {
    String s = getChineseChar(context);
    String ss = "";
    int w = 0;
    if (s != null && count > 0) {
      for (int i = 1; i <= count; i++) {
        ss = ss + s;
      }
      w = (int) tp.measureText(ss);
    }
    return w;
  }

  /**
   * Returns 0 for null, malformed or out-of-range text, the same result as parsing "0".
   */
  public static int parseIntSafe(String s) {
    int ret = 0;
    try {
      ret = Integer.parseInt(s);
    } catch (Exception e) {
    }
    return ret;
  }

  public static String getChineseChar(Context context) {
    return context == null ? null : context.getString(R.string.chineseChar);
  }

  /**
   * If str is wider than maxWidthPixel, it is cut to the longest prefix that fits alongside
   * R.string.apostrophe, and that string is appended.
   */
  public static String ellipsizeWithApostrophe(Context context, String str, int maxWidthPixel, Paint paint) {
    int length = (int) paint.measureText(str);
    if (length > maxWidthPixel) {
      String apostrophe = context.getString(R.string.apostrophe);
      int apostrophe_w = (int) paint.measureText(apostrophe);

      int fake_length = maxWidthPixel - apostrophe_w;

      // binary search for the longest prefix that fits
      int c = str.length() / 2;
      int a = 1;
      int b = str.length();
      // a holds the longest prefix length known to fit and b the shortest known too wide; e.g. for
      // length 10, c starts at 5, and if that fits then a = 5 and the next probe is (10 - 5) / 2 +
      // 5 = 7.
      while (c > 0) {
        int w = (int) paint.measureText(str.substring(0, c));
        if (w > fake_length) {
          b = c;
        } else {
          a = c;
        }

        if (b - a > 1) {
          c = (b - a) / 2 + a;
        } else {
          break;
        }
      }

      str = str.substring(0, a);
      str = str + apostrophe;
      int ww = (int) paint.measureText(str);
      // If the prefix plus the marker is still too wide, the prefix is returned without the
      // marker.
      if (ww <= maxWidthPixel) {
        return str;
      } else {
        return str.substring(0, a);
      }
    }
    return str;
  }

  /**
   * Returns null, not an empty string, when no arguments are given or every argument is null.
   */
  public static String concatNonNull(String... strs) {
    String result = null;
    for (int i = 0; i < strs.length; i++) {
      if (strs[i] != null) {
        if (result == null) {
          result = strs[i];
        } else {
          result = result + strs[i];
        }
      }
    }
    return result;
  }

  public static boolean isAsciiLetter(char c) {
    return isAsciiLetter((int) c);
  }

  public static boolean isAsciiLetter(int i) {
    return ('A' <= i && i <= 'Z') || ('a' <= i && i <= 'z');
  }

  /**
   * Only space, tab, carriage return and line feed count as blank; other whitespace, such as a
   * form feed, makes the string non-blank.
   */
  public static boolean isBlank(String str) {
    if (str == null || str.length() <= 0) {
      return true;
    }

    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
        return false;
      }
    }

    return true;
  }
}
