/*
 * Shared singleton that turns a Date into the short month, day, year and 24-hour time text shown
 * with each scan.
 */
package image.to.text.ocr.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the times shown beside each scan, e.g. "Dec 15, 2026 23:07".
 */
public class TimeFormatter {
    private static final TimeFormatter instance = new TimeFormatter();

    public static TimeFormatter getInstance() {
        return instance;
    }

    public String format(Date date) {
        // A new SimpleDateFormat per call means no instance is shared, since that class is not
        // thread-safe; month names follow the default locale.
        return new SimpleDateFormat("MMM d, yyyy HH:mm", Locale.getDefault()).format(date);
    }
}
