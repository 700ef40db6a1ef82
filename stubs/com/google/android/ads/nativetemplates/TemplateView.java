/*
 * Stand-in for Google Mobile Ads, which no registry here serves. No ad fills unless a test calls
 * StandInAdNetwork.fillNextLoad() first; results arrive on the main thread, as the real SDK does.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The native ad template: shows the ad's headline.
 */
public class TemplateView extends FrameLayout {
    private final TextView headline;
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        headline.setGravity(Gravity.CENTER);
        headline.setBackgroundColor(Color.LTGRAY);
        headline.setTextColor(Color.BLACK);
        addView(headline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // Only the headline is shown; the real template view also fills the body, icon, call to
        // action and other asset views of its inflated layout.
        headline.setText(nativeAd.getHeadline());
    }
}
