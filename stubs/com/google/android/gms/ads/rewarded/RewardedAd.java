/*
 * Stand-in for Google Mobile Ads, which no registry here serves. No ad fills unless a test calls
 * StandInAdNetwork.fillNextLoad() first; results arrive on the main thread, as the real SDK does.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAdNetwork;

/**
 * A rewarded video; the stand-in's video is watched to its end as soon as it shows.
 */
public class RewardedAd {

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        StandInAdNetwork.load(() -> loadCallback.onAdLoaded(new RewardedAd()), loadCallback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The reward is always 1 of type "reward" and is given inside show(), whereas the SDK
        // gives the ad unit's own reward after the video.
        listener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        });
    }
}
