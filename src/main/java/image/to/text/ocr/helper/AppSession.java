/*
 * Tracks how many scans were made today. refresh resets the count when the stored day differs from
 * today, and increaseScanCount refreshes before adding one.
 */
package image.to.text.ocr.helper;

import image.to.text.ocr.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the scans of the current day in the settings ("scan_count" for the day in "scan_day").
 */
public class AppSession {
    private static final AppSession instance = new AppSession();

    public static AppSession getInstance() {
        return instance;
    }

    public long getScanCount() {
        // Returns the stored count as it is, which may belong to an earlier day unless refresh has
        // run.
        return MyApplication.getDatabase().optLong("scan_count", 0);
    }

    private static void setScanCount(long count) {
        MyApplication.putSetting("scan_count", count);
        MyApplication.saveDatabase();
    }

    public static void increaseScanCount() {
        refresh();
        // Example: a stored count of 3 from an earlier day. refresh writes today and sets 0, then
        // this call stores 1.
        setScanCount(getInstance().getScanCount() + 1);
    }

    public void resetScanCount() {
        setScanCount(0);
    }

    /**
     * Starts a new count when a new day has begun since the last scan.
     */
    public static void refresh() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!today.equals(MyApplication.getDatabase().optString("scan_day"))) {
            MyApplication.putSetting("scan_day", today);
            setScanCount(0);
        }
    }
}
