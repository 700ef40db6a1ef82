/*
 * Builds and shows an alert dialog with the given title and message; a click on either button
 * calls the matching callback method and closes the dialog.
 */
package image.to.text.ocr.helper;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A two-button alert dialog whose buttons report to a callback. The negative button's text comes
 * before the positive one's.
 */
public class DialogBuilder {
    private static final DialogBuilder instance = new DialogBuilder();

    public interface DialogCallback {
        void onPositive();

        void onNegative();
    }

    public static DialogBuilder getInstance() {
        return instance;
    }

    public void show(Context context, String title, String message, String negative, String positive, DialogCallback callback) {
        // Back or a tap outside closes the dialog without calling either callback, since no cancel
        // listener is set; callback must be non-null for the button clicks.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> callback.onPositive())
                .setNegativeButton(negative, (dialog, which) -> callback.onNegative())
                .show();
    }
}
