/*
 * Stand-in for Google Mobile Ads, which no registry here serves. No ad fills unless a test calls
 * StandInAdNetwork.fillNextLoad() first; results arrive on the main thread, as the real SDK does.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInAdNetwork;

/**
 * A full-screen ad; the stand-in's is closed again as soon as it has shown.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        StandInAdNetwork.load(() -> loadCallback.onAdLoaded(new InterstitialAd()), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            // Dismissal is posted, so it comes after show() returns; the SDK sends it only once
            // the user closes the ad.
            activity.getWindow().getDecorView().post(callback::onAdDismissedFullScreenContent);
        }
    }
}
