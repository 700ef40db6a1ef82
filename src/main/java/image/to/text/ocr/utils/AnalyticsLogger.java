/*
 * Writes each analytics event name as an info line under the Analytics log tag.
 */
package image.to.text.ocr.utils;

import android.util.Log;

/**
 * Records the app's analytics events in the log.
 */
public class AnalyticsLogger {

    public static void logEvent(String name) {
        Log.i("Analytics", name);
    }
}
