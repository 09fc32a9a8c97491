/*
 * Stand-in for the analytics SDK's event service (com.tencent.stat), which can't be had here: it
 * sends nothing and keeps each event it is given in events, where a test can read it.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {
    /** Events given, oldest first: the event id, then " " and the label when there is one. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** Session start. */
    public static void a(Context context) {
    }

    /** A custom event. */
    public static void a(Context context, String event) {
        events.add(event);
    }

    /** A custom event with a label. */
    public static void a(Context context, String event, String label) {
        events.add(event + " " + label);
    }

    /** Session end. */
    public static void b(Context context) {
    }

    /** End of a custom event. */
    public static void b(Context context, String event) {
    }
}
