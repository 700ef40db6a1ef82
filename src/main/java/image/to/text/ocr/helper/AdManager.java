/*
 * Keeps at most one interstitial ad and one rewarded ad in memory and loads them lazily. The
 * isLoaded checks start a load when a slot is empty, the load callbacks fill the slot, and the
 * show methods empty it before showing. Loads start only when the device is online and the user is
 * not premium, and a flag for each ad type stops a second request while one is in flight. Earning
 * the rewarded ad's reward resets the daily scan count in AppSession.
 */
package image.to.text.ocr.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import image.to.text.ocr.application.MyApplication;
import image.to.text.ocr.utils.ConnectivityReceiver;

/**
 * Creates the banner and keeps one interstitial and one rewarded ad ready. Asking whether an ad is
 * loaded starts a load when none is there, so the next ask can find one.
 */
public class AdManager {
    private static final String INTERSTITIAL_AD = "interstitial-ad-unit";
    private static final String REWARDED_AD = "rewarded-ad-unit";
    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static AdManager instance;

    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    /**
     * Set when a request starts and cleared by either load callback, so a failed load still allows
     * the next request.
     */
    private boolean interstitialLoading = false;
    private boolean rewardedLoading = false;

    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    /**
     * The banner starts loading at once; the caller's listener hears the result.
     */
    public AdView createBannerAd(String adUnitId, AdSize adSize) {
        AdView adView = new AdView(MyApplication.getInstance());
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    private boolean canLoad() {
        // Premium users never request interstitial or rewarded ads, and nothing is requested while
        // offline.
        return ConnectivityReceiver.isConnected() && !PremiumHelper.getInstance().isPremium();
    }

    private void loadInterstitial() {
        if (interstitialLoading || !canLoad())
            return;
        interstitialLoading = true;
        InterstitialAd.load(MyApplication.getInstance(), INTERSTITIAL_AD, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialLoading = false;
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialLoading = false;
            }
        });
    }

    private void loadRewarded() {
        if (rewardedLoading || !canLoad())
            return;
        rewardedLoading = true;
        RewardedAd.load(MyApplication.getInstance(), REWARDED_AD, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedLoading = false;
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                rewardedLoading = false;
            }
        });
    }

    public boolean isInterstitialLoaded() {
        if (interstitialAd == null)
            loadInterstitial();
        // On the first call with an empty slot this starts a load and returns false; once
        // onAdLoaded has run, a later call returns true.
        return interstitialAd != null;
    }

    public boolean isRewardedLoaded() {
        if (rewardedAd == null)
            loadRewarded();
        return rewardedAd != null;
    }

    /**
     * An ad is shown once. With reload set the next one is requested when it closes; onClosed,
     * when given, runs then too.
     */
    public void showInterstitial(Activity activity, boolean reload, Runnable onClosed) {
        InterstitialAd ad = interstitialAd;
        if (ad == null)
            return;
        // The slot is cleared before showing so the same ad is never shown twice; without reload,
        // the next ad waits until isInterstitialLoaded requests it.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Reload and onClosed run only on dismissal, because no other full-screen callback
                // is overridden.
                if (reload)
                    loadInterstitial();
                if (onClosed != null)
                    onClosed.run();
            }
        });
        ad.show(activity);
    }

    /**
     * Watching the video to its end lifts the day's scan limit: the count starts again.
     */
    public void showRewarded(Activity activity) {
        RewardedAd ad = rewardedAd;
        if (ad == null)
            return;
        rewardedAd = null;
        // The reward listener runs when the reward is earned and sets the stored count to 0; the
        // next rewarded ad is requested only by a later isRewardedLoaded call.
        ad.show(activity, rewardItem -> AppSession.getInstance().resetScanCount());
    }
}
