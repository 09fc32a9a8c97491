/*
 * Reads dimensions, colours and drawables from a Context's resources, returning 0, 0f or null when
 * the context is null.
 */
package com.jalvavan.framework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtils {

  public static int getDimensionPixels(Context context, int resId) {
    // getDimension returns a float, and the cast truncates it, e.g. 10.7 px becomes 10.
    return context == null ? 0 : (int) context.getResources().getDimension(resId);
  }

  public static float getDimension(Context context, int resId) {
    return context == null ? 0.0f : context.getResources().getDimension(resId);
  }

  public static int getColor(Context context, int resId) {
    return context == null ? 0 : context.getResources().getColor(resId);
  }

  public static Drawable getDrawable(Context context, int resId) {
    return context == null ? null : context.getResources().getDrawable(resId);
  }

}
