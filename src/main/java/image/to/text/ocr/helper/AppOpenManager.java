/*
 * Keeps at most one app-open ad from Google Mobile Ads and shows it when onStart runs. loadAd
 * requests an ad and records the ad and its load time; showAdIfAvailable shows it over the latest
 * started or resumed activity when the ad is under four hours old and every gate passes, and
 * otherwise requests a new one. The full-screen callbacks clear the ad and reload it, and they
 * keep isShowingAd, a static flag shared by all instances.
 */
package image.to.text.ocr.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.b_2;
import androidx.lifecycle.c_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.w_2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import image.to.text.ocr.application.MyApplication;

import java.util.Date;

import k7.f_2;
import k7.n_2;

import o7.d_2;

/** Loads and shows App Open Ads. */
public final class AppOpenManager
    implements c_2, Application.ActivityLifecycleCallbacks {
  public static final Companion companion = new Companion();
  private AppOpenAd appOpenAd;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private final MyApplication application;
  private Activity currentActivity;

  private static boolean isShowingAd = false;

  private long loadTime = 0;


  public AppOpenManager(MyApplication myApplication) {
    this.application = myApplication;
    this.application.registerActivityLifecycleCallbacks(this);
    w_2.y.a().t().a(this);
  }

  /** Shows the ad if one is available and none is already showing; otherwise loads one. */
  private void showAdIfAvailable() {
    // b is true only if no ad is showing, a fresh ad exists, n_2.a() is non-null and its b()
    // returns false.
    boolean b = (isShowingAd
        || !isAdAvailable() || n_2.a() == null) ? false : !n_2.a().b();

    // A second gate: a null k7.c_2.k() or a false n() sends control to the load branch.
    if (k7.c_2.k() == null
       || !k7.c_2.k().n())
      b = false;

    if(b) {
      Activity activity  = currentActivity;
      // After onActivityDestroyed there is no activity, so this returns without loading either.
      if (activity == null) {
        return;
      }

      d_2.b("AppOpenManager", "Will show ad.");

      FullScreenContentCallback fullScreenCallback =
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Set the reference to null so isAdAvailable() returns false.
              appOpenAd = null;
              // Clearing the flag lets a later onStart show again, and loadAd runs because
              // appOpenAd is now null.
              setShowingAd(false);
              loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
              // The ad that failed is dropped and a fresh one loaded, as after a dismissal.
              appOpenAd = null;
              // isShowingAd is not reset here because only onAdShowedFullScreenContent sets it.
              loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
              setShowingAd(true);
            }
          };
      k7.c_2.k().v();
      // appOpenAd is read into a local before each use, and the call is skipped if it is null.
      AppOpenAd ad = appOpenAd;
      if(ad != null)
      ad.setFullScreenContentCallback(fullScreenCallback);
      AppOpenAd ad2 = appOpenAd;
      if(ad2 != null)
      ad2.show(activity);

    } else {
      d_2.b("AppOpenManager", "Can not show ad.");
      loadAd();
    }
  }

  /** Request an ad. */
  public final void loadAd() {
    // Do not load ad if there is an unused ad.
    if (!isAdAvailable()) {
      // Loading stops at the same n_2 gates that showing checks, so a blocked state neither loads
      // nor shows.
      if(n_2.a() == null) {
        return;
      }
      if(n_2.a().b()) {
        return;
      }
      // Each load replaces the stored callback, so only the latest request's callback is kept.
      this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
          d_2.b("AppOpenManager", "app open ad loaded");
          // Called when an app open ad has loaded.
          appOpenAd = ad;
          // Example: for an ad loaded at time T, at T+3h the diff is 10,800,000 ms, which is under
          // 14,400,000 ms, so the ad still counts as available.
          loadTime = (new Date()).getTime();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
          // Called when an app open ad has failed to load.
          d_2.b("AppOpenManager", "app open ad load failed");
        }
      };
      Log.v("dbx","app open id: "+f_2.h().b());
      AdRequest request = createAdRequest();
      // The ad unit id is f_2.h().b(), the same value logged above.
      AppOpenAd.load(application, f_2.h().b(), request, loadCallback);
    }
  }

  /**
   * Static, so the flag is shared across instances and can be set without a manager reference.
   */
  public static final void setShowingAd(boolean showingAd) {
    isShowingAd = showingAd;
  }

  @Override
  public void a(m_2 owner) {
    b_2.d(this, owner);
  }

  @Override
  public void onDestroy(m_2 owner) {
    b_2.b(this, owner);
  }

  @Override
  public void onStart(m_2 owner) {
    b_2.e(this, owner);
    // Each onStart either shows a fresh ad or starts a load for the next one.
    showAdIfAvailable();
    d_2.b("AppOpenManager", "onStart");
  }

  @Override
  public void b(m_2 owner) {
    b_2.a(this, owner);
  }

  @Override
  public void i(m_2 owner) {
    b_2.c(this, owner);
  }

  @Override
  public void onStop(m_2 owner) {
    b_2.f(this, owner);
  }

  /** ActivityLifecycleCallback methods. */
  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
  }


  @Override
  public void onActivityStarted(Activity activity) {
    // Started and resumed both record the activity, so the most recent one is where the ad shows.
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Any activity's destruction clears the reference, even one that is not current.
    currentActivity = null;
  }

  /** Utility method to create an ad request. */
  private AdRequest createAdRequest() {
    AdRequest request = new AdRequest.Builder().build();
    return request;
  }

  /** Utility method to check if ad was loaded less than n hours ago. */
  private boolean isLoadTimeWithin(long numHours) {
    long currentMillis = (new Date()).getTime();
    long diff = currentMillis - loadTime;
    // Example: 4 hours × 3,600,000 ms = 14,400,000 ms.
    long numMillis = numHours * 3600000L;
    return diff < numMillis;
  }

  private boolean isAdAvailable() {
    // loadTime starts at 0, but appOpenAd is also null until a load succeeds.
    return appOpenAd != null && isLoadTimeWithin(4);
  }

  public static final class Companion {
    private Companion() {}
  }
}
