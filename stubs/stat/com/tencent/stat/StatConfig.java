/*
 * Stand-in for the analytics SDK's settings (com.tencent.stat), which can't be had here: the calls
 * of app/util/StatUtils are accepted and change nothing, since nothing is reported.
 */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    /** Send period in minutes. */
    public static void a(int minutes) {
    }

    /** Install channel. */
    public static void a(Context context, String channel) {
    }

    /** Smart (batch) reporting on or off. */
    public static void a(boolean enabled) {
    }

    public static void a(StatReportStrategy strategy) {
    }

    public static void c(boolean enabled) {
    }

    public static void d(boolean enabled) {
    }
}
