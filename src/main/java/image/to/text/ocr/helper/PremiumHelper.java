/*
 * Reads and writes the premium flag in the shared settings; an absent key reads as false, and each
 * change is saved at once.
 */
package image.to.text.ocr.helper;

import image.to.text.ocr.application.MyApplication;

/**
 * The cached premium flag, kept in the settings under "premium". Only the billing lifecycle sets
 * it, from purchases that passed the signature check.
 */
public class PremiumHelper {
    private static final String KEY = "premium";
    private static final PremiumHelper instance = new PremiumHelper();

    public static PremiumHelper getInstance() {
        return instance;
    }

    public boolean isPremium() {
        // Read from the settings on every call, with no separate copy kept here.
        return MyApplication.getDatabase().optBoolean(KEY, false);
    }

    public void setPremium(boolean premium) {
        MyApplication.putSetting(KEY, premium);
        MyApplication.saveDatabase();
    }
}
