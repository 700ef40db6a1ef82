/*
 * Thin wrappers that send debug and error messages to logcat under the given tag.
 */
package image.to.text.ocr.utils;

import android.util.Log;

public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
