/*
 * Serves fixed configuration values from one shared instance: the daily free scan limit, whether
 * to hide the trial note, and the yearly product id.
 */
package image.to.text.ocr.helper;

/**
 * The app's configuration, with its built-in default values.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Free scans a day for users without premium.
     */
    public long getScanLimit() {
        return 3;
    }

    public boolean hideTrialNote() {
        return false;
    }

    public String getYearlyProductId() {
        return "sub.yearly.trial";
    }
}
