/*
 * Base screen shared by the app's activities: it places an adaptive banner in the optional ads
 * container, opens the premium upgrade screen and runs the gallery image pick. Each onResume calls
 * loadAdsIfNeeded, which creates at most one banner per activity instance, and only when the
 * device is connected, the user is not premium and the layout has the ads container. The banner
 * stays hidden until it reports that it has loaded. A gallery pick started with request code 100
 * returns through onActivityResult, which passes the chosen URI to onImagePicked for subclasses to
 * handle.
 */
package image.to.text.ocr.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import image.to.text.ocr.R;
import image.to.text.ocr.helper.AdManager;
import image.to.text.ocr.helper.PremiumHelper;
import image.to.text.ocr.utils.ConnectivityReceiver;

public class BaseActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.ads_layout)
    protected LinearLayout adsLayout;

    public AdView adView;

    protected View mainLayout;

    /**
     * Converts the screen width from pixels to dp, truncating, because the adaptive banner is
     * sized in dp; for example, 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    private void loadAd() {

        adView = AdManager.getInstance().createBannerAd(getString(R.string.banner_ad), computeAdSize());
        // The banner is kept hidden and out of the layout until onAdLoaded, so a failed load
        // leaves the ads container untouched.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);

            }


            @Override
            public void onAdLoaded() {
                // Premium is checked again at load time because the user may have upgraded while
                // the request was running; removeAllViews keeps the container to a single banner.
                if (!PremiumHelper.getInstance().isPremium()) {
                    adsLayout.removeAllViews();
                    adsLayout.addView(adView);
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected void loadAdsIfNeeded() {
        if (ConnectivityReceiver.isConnected()) {
            if (!PremiumHelper.getInstance().isPremium()) {
                // adsLayout is null when the screen's layout has no ads_layout; the adView null
                // check stops a new banner from being created on every resume.
                if (adsLayout != null && adView == null) {
                    loadAd();
                }
            }
        }
    }


    protected void openUpgradePremium(boolean isForResult, int closeDelayedSeconds) {
        Intent intent = new Intent(this, UpgradePremiumActivity.class);
        // The delay is passed under the "close-delayed-seconds" key; with isForResult the result
        // comes back under request code 1000, which the onActivityResult here does not act on.
        intent.putExtra("close-delayed-seconds", closeDelayedSeconds);

        // Should open next screen
        if (isForResult)
            startActivityForResult(intent, 1000);
        else
            startActivity(intent);

        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    protected void pickImageFromGallery() {
        // Failures, such as no app being able to handle ACTION_PICK, are caught and only logged,
        // so the call then has no effect.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick under request code 100 that carries a URI reaches onImagePicked;
        // cancellations and other request codes pass through without effect.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.getData() != null)
            onImagePicked(data.getData());
    }

    /**
     * Receives the image picked in pickImageFromGallery. Screens that open the gallery override it.
     */
    protected void onImagePicked(Uri imageUri) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAdsIfNeeded();
    }
}
