package image.to.text.ocr.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;

import image.to.text.ocr.databinding.ActivityUpgradePremiumBinding;

import image.to.text.ocr.event.ConfigUpdatedEvent;

import image.to.text.ocr.helper.AppConfig;
import image.to.text.ocr.helper.DialogHelper;

import image.to.text.ocr.R;
import image.to.text.ocr.application.MyApplication;
import image.to.text.ocr.billing.BillingClientLifecycle;
import image.to.text.ocr.utils.ConnectionLiveData;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import image.to.text.ocr.utils.DisplayUtils;

/**
 * Premium purchase screen. Prices come from the billing client's product map, and the screen
 * closes once the premium state reports an active subscription.
 */
public class UpgradePremiumActivity extends BaseActivity implements View.OnClickListener {
    private BillingClientLifecycle billingClient;
    private ActivityUpgradePremiumBinding binding;

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.slide_down);
    }

    /**
     * Sizes the spacer to whatever height the container has left. For example, 800 − 200 header −
     * 400 features − 150 footer gives 50px. The result never goes below 25dp.
     */
    private void resizeContentHeight() {
        int h = binding.container.getMeasuredHeight();
        h -= binding.header.getMeasuredHeight();
        h -= binding.features.getMeasuredHeight();
        h -= binding.footer.getMeasuredHeight();

        int minContentHeight = (int)DisplayUtils.dpToPx(25f, getApplicationContext());
        h = Math.max(h, minContentHeight);

        // This subtraction comes after the 25dp floor, so with the trial note hidden the spacer
        // can shrink to 10dp.
        if(AppConfig.getInstance().hideTrialNote())
            h -= (int)DisplayUtils.dpToPx(15f, getApplicationContext());

        // Setting the same height again would request another layout pass, and so on forever.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)binding.space.getLayoutParams();
        if (lp.height != h) {
            lp.height = h;
            binding.space.setLayoutParams(lp);
        }
    }

    /**
     * The flag is ignored. The whole map is re-read on every notification.
     */
    private void onProductsUpdated(Boolean updated) {
        updatePrices(billingClient.getProductDetailsMap());
    }

    private void onPremiumChanged(Boolean activeSubscription) {
        if(activeSubscription) {
            closeActivity();
        }
    }

    private void purchaseProduct(String productId) {
        // Details are missing if products have not loaded yet or the id is not offered. A toast is
        // the only feedback in that case.
        ProductDetails productDetails = billingClient.getProductDetailsMap().get(productId);
        if(productDetails != null) {
            billingClient.launchPurchaseFlow(this, productDetails);
        } else {
            Toast.makeText(getApplicationContext(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupCloseButton() {
        // The int extra is widened to long so secs * 1000 is computed in long arithmetic. A
        // missing value or 0 shows the close button at once.
        long secs = getIntent().getIntExtra("close-delayed-seconds", 0);

        if(binding != null) {
            if (secs > 0) {
                // INVISIBLE rather than GONE keeps the button's layout space while it is hidden.
                binding.close.setVisibility(View.INVISIBLE);
                new CountDownTimer(secs * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        binding.close.setVisibility(View.VISIBLE);
                    }
                }.start();


            } else {
                binding.close.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupLayout() {
        binding.trialNote.setVisibility(AppConfig.getInstance().hideTrialNote() ? View.GONE : View.VISIBLE);

        // Runs after every layout pass, so the spacer keeps tracking the measured heights of the
        // other sections.
        binding.container.getViewTreeObserver()
                .addOnGlobalLayoutListener(() ->
                        resizeContentHeight()
                );
    }

    private void updatePrices(Map<String, ProductDetails> products) {
        for(Map.Entry<String, ProductDetails> item: products.entrySet()) {
            // The monthly and one-time ids are fixed. The yearly id comes from AppConfig, so it
            // cannot be a case label and is matched in default.
            switch (item.getKey()) {
                case "sub.monthly2":
                    binding.monthlyPrice.setText(getString(R.string.subscribe_monthly, formattedPrice(item.getValue())));
                    break;
                case "onetime":
                    binding.onetimePrice.setText(formattedPrice(item.getValue()));
                    break;
                default:
                    if(AppConfig.getInstance().getYearlyProductId().equals(item.getKey())) {
                        binding.yearlyPrice.setText(getString(R.string.subscribe_yearly_discount, formattedPrice(item.getValue())));
                    }
                    break;
            }
        }
    }

    /**
     * A one-time product has one price. A subscription shows the last pricing phase of its first
     * offer, the price that recurs after any trial phase.
     */
    private static String formattedPrice(ProductDetails productDetails) {
        if (productDetails.getOneTimePurchaseOfferDetails() != null)
            return productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        List<ProductDetails.PricingPhase> phases = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
        return phases.get(phases.size() - 1).getFormattedPrice();
    }

    private void observeLiveData() {
        // Both observers are bound to this activity's lifecycle.
        billingClient.getProductsLoaded().observe(this,
                this::onProductsUpdated);

        billingClient.getPremiumState().observe(this,
                this::onPremiumChanged);
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen.
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.close) {
            closeActivity();

        } else if (id == R.id.subscribe_yearly) {
            // Uses the configured yearly id only if it is among the known product ids. Otherwise
            // it falls back to "sub.yearly.trial".
            if(BillingClientLifecycle.Companion.getSubscriptionIds().contains(AppConfig.getInstance().getYearlyProductId())) {
                purchaseProduct(AppConfig.getInstance().getYearlyProductId());
            } else {
                purchaseProduct("sub.yearly.trial");
            }

        } else if (id == R.id.subscribe_monthly) {
            purchaseProduct("sub.monthly2");

        } else if (id == R.id.onetime_purchase) {
            purchaseProduct("onetime");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        binding = ActivityUpgradePremiumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        billingClient = ((MyApplication)getApplication()).getBillingLifecycle();

        setupLayout();

        // Placeholders until prices arrive from the billing client.
        binding.onetimePrice.setText("...");
        binding.monthlyPrice.setText(getString(R.string.subscribe_monthly, "..."));
        binding.yearlyPrice.setText(getString(R.string.subscribe_yearly_discount, "..."));

        // The map may already be filled from an earlier load, so real prices can show before any
        // update arrives.
        updatePrices(billingClient.getProductDetailsMap());
        observeLiveData();

        // Shown only when billing setup failed and no product details are cached. The message
        // depends on connectivity, and dismissing the dialog closes the screen.
        if(billingClient.isBillingSetupFailed() && billingClient.getProductDetailsMap().isEmpty()) {
            ConnectionLiveData liveData = new ConnectionLiveData(this);

            DialogHelper.getInstance().showDialog(this,
                    liveData.isConnected() ? getString(R.string.title_alert) : null,
                    getString(liveData.isConnected() ? R.string.error : R.string.error_billing_client),
                    getString(R.string.txt_ok),
                    null,
                    new DialogHelper.DialogListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onDismiss() {
                            finish();
                        }
                    }
            );
        }

        setupCloseButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfigUpdatedEvent event) {
        // A config update can change both the trial note and the yearly product id, so both are
        // re-applied.
        binding.trialNote.setVisibility(AppConfig.getInstance().hideTrialNote() ? View.GONE : View.VISIBLE);
        updatePrices(billingClient.getProductDetailsMap());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries purchases on every resume, so the premium state reflects purchases made while
        // the screen was away.
        billingClient.queryPurchasesAsync(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits events to while the screen is
        // visible. The two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
