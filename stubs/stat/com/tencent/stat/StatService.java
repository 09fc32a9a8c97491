/*
 * Stand-in for the analytics SDK's event service (com.tencent.stat), which can't be had here: it
 * records nothing remote and only logs each event.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    /** Session start. */
    public static void a(Context context) {
    }

    /** A custom event. */
    public static void a(Context context, String event) {
        Log.i(TAG, event);
    }

    /** A custom event with a label. */
    public static void a(Context context, String event, String label) {
        Log.i(TAG, event + " " + label);
    }

    /** Session end. */
    public static void b(Context context) {
    }

    /** End of a custom event. */
    public static void b(Context context, String event) {
    }
}
