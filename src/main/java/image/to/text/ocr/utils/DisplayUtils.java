/*
 * Converts dp to pixels by multiplying by the display density of the context's resources.
 */
package image.to.text.ocr.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * For example 25dp at density 3.0 gives 75px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
