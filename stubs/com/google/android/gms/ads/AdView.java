/*
 * Stand-in for Google Mobile Ads, which no registry here serves. No ad fills unless a test calls
 * StandInAdNetwork.fillNextLoad() first; results arrive on the main thread, as the real SDK does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner: on fill it shows a plain "Ad" label at the banner's size.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Nothing checks that the ad size and ad unit ID are set; the SDK throws IllegalStateException
     * in that case, but this stub only fails when a fill arrives with no ad size.
     */
    public void loadAd(AdRequest request) {
        StandInAdNetwork.load(() -> {
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.LTGRAY);
            label.setTextColor(Color.BLACK);
            float density = getResources().getDisplayMetrics().density;
            addView(label, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
            if (adListener != null)
                adListener.onAdLoaded();
        }, error -> {
            if (adListener != null)
                adListener.onAdFailedToLoad(error);
        });
    }
}
