// Stand-in for the outside analytics client: it records each call on the Android log and sends nothing.
package com.analytics.sdk;

import android.content.Context;
import android.util.Log;

public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    public static void logEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void pageStart(Context context) {
        Log.i(TAG, "page start " + context.getClass().getSimpleName());
    }

    public static void pageEnd(Context context) {
        Log.i(TAG, "page end " + context.getClass().getSimpleName());
    }
}
