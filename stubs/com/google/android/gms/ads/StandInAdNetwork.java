/*
 * Stand-in for Google Mobile Ads, which no registry here serves. No ad fills unless a test calls
 * StandInAdNetwork.fillNextLoad() first; results arrive on the main thread, as the real SDK does.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAdNetwork {
    public static final int ERROR_CODE_NO_FILL = 3;
    private static boolean fillNext = false;

    private StandInAdNetwork() {
    }

    /**
     * Makes the next ad load of any kind fill.
     */
    public static synchronized void fillNextLoad() {
        fillNext = true;
    }

    public static synchronized boolean takeFill() {
        boolean fill = fillNext;
        fillNext = false;
        return fill;
    }

    /**
     * Answers a load on the main thread: filled, or failed with no fill.
     */
    public static void load(Runnable onFill, java.util.function.Consumer<LoadAdError> onFail) {
        boolean fill = takeFill();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill)
                onFill.run();
            else
                onFail.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
        });
    }
}
