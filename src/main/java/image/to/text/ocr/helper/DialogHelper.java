/*
 * Shows two kinds of alert dialog from one shared instance: a confirm dialog where every way of
 * closing maps to confirm or cancel, and a general dialog whose positive button confirms and whose
 * every close ends in onDismiss.
 */
package image.to.text.ocr.helper;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the app's alert dialogs and reports the user's answer to a listener.
 */
public class DialogHelper {
    private static final DialogHelper instance = new DialogHelper();

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    public interface DialogListener {
        void onConfirm();

        void onDismiss();
    }

    public static DialogHelper getInstance() {
        return instance;
    }

    /**
     * The positive button confirms; the cancel button, back or a tap outside cancel.
     */
    public void showConfirmDialog(Context context, String title, String message, String positive, ConfirmDialogListener listener) {
        // A button click dismisses rather than cancels the dialog, so the cancel listener fires
        // only for back or outside taps, and onCancel runs once per close.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(context.getString(android.R.string.cancel), (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    /**
     * The negative button is left out when negative is null. onDismiss follows every way the
     * dialog closes.
     */
    public void showDialog(Context context, String title, String message, String positive, String negative, DialogListener listener) {
        // After a positive click, onConfirm runs first and onDismiss follows as the dialog closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> listener.onConfirm())
                .setOnDismissListener(dialog -> listener.onDismiss());
        if (negative != null)
            builder.setNegativeButton(negative, null);
        builder.show();
    }
}
