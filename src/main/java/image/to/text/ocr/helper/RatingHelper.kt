/*
 * Shows a rate prompt whose positive button opens the app's store page for the current package. It
 * tries the market scheme first and, when no app handles that, the store's web address.
 */
package image.to.text.ocr.helper

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

/**
 * Asks the user to rate the app in the store.
 */
class RatingHelper {
    companion object {
        /**
         * onDismiss may be null; when given, it runs on every close, including after Later or Rate
         * now.
         */
        fun show(activity: Activity, onDismiss: DialogInterface.OnDismissListener?) {
            AlertDialog.Builder(activity)
                .setTitle("Enjoying the app?")
                .setMessage("Please take a moment to rate it.")
                .setPositiveButton("Rate now") { _, _ -> openStore(activity) }
                .setNegativeButton("Later", null)
                .setOnDismissListener(onDismiss)
                .show()
        }

        private fun openStore(activity: Activity) {
            val uri = Uri.parse("market://details?id=" + activity.packageName)
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                // ActivityNotFoundException here means no installed app handles the market link,
                // so the web page opens instead.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
            }
        }
    }
}
