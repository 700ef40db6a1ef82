/*
 * Tests UpgradePremiumActivity and BillingClientLifecycle against StandInStore: price text,
 * purchase-flow launches, premium being switched off, the delayed close button, failed setup with
 * a retry when the network returns, config-update events, and the settings file MyApplication
 * loads. The before method empties the store and clears the BillingClientLifecycle singleton by
 * reflection, so each startBilling works on a lifecycle that reads the store as the test filled
 * it. Order matters: products and purchases go into the store before startBilling, and waitFor
 * lets the asynchronous queries finish before a screen opens or an assertion runs.
 */
package image.to.text.ocr;

import static image.to.text.ocr.TestApp.idle;
import static image.to.text.ocr.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInStore;

import image.to.text.ocr.activity.UpgradePremiumActivity;
import image.to.text.ocr.application.MyApplication;
import image.to.text.ocr.billing.BillingClientLifecycle;
import image.to.text.ocr.event.ConfigUpdatedEvent;
import image.to.text.ocr.helper.PremiumHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.io.FilesKt;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {
    private BillingClientLifecycle billing;

    /**
     * Also called by hand inside tests that need a second, freshly started billing lifecycle in
     * the same test.
     */
    @Before
    public void freshStore() throws Exception {
        StandInStore.clear();
        // INSTANCE is set to null by reflection, so the next test does not reuse the lifecycle
        // object, with its connection and product map, from an earlier one.
        Field instance = BillingClientLifecycle.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Builds subscription details with one offer whose pricing phases follow the given prices in
     * order; "Free", "$19.99" is a free phase followed by a paid one.
     */
    private static ProductDetails subscription(String id, String... prices) {
        List<ProductDetails.PricingPhase> phases = Arrays.stream(prices).map(ProductDetails.PricingPhase::new).collect(Collectors.toList());
        return new ProductDetails(id, BillingClient.ProductType.SUBS, null,
                Collections.singletonList(new ProductDetails.SubscriptionOfferDetails("offer-" + id, new ProductDetails.PricingPhases(phases))));
    }

    /**
     * The three products the screen prices: sub.monthly2 at $1.99, sub.yearly.trial with a free
     * phase then $19.99, and the one-time onetime at $9.99; the yearly price shown is the last
     * phase, $19.99.
     */
    private static void addProducts() {
        StandInStore.products.add(subscription("sub.monthly2", "$1.99"));
        StandInStore.products.add(subscription("sub.yearly.trial", "Free", "$19.99"));
        StandInStore.products.add(new ProductDetails("onetime", BillingClient.ProductType.INAPP, new ProductDetails.OneTimePurchaseOfferDetails("$9.99"), null));
    }

    /**
     * Purchase JSON for one product and purchase state with a fixed signature string; the test
     * below expects premium to end up off for such purchases.
     */
    private static Purchase purchase(String productId, int state) {
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"token\"}", "c2lnbmF0dXJl");
    }

    /**
     * What MyApplication and the host do at the start: the billing lifecycle follows the process.
     */
    private void startBilling() {
        billing = MyApplication.getInstance().getBillingLifecycle();
        // Observing ProcessLifecycleOwner ties billing's start and stop to the process lifecycle,
        // which startHost then drives.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(billing);
        TestApp.startHost();
    }

    /**
     * Waits until both the premium flag and the billing LiveData read false; Boolean.FALSE.equals
     * keeps a null LiveData value from counting as off.
     */
    private void waitForPremiumOff() throws InterruptedException {
        waitFor(() -> !PremiumHelper.getInstance().isPremium() && Boolean.FALSE.equals(billing.getPremiumState().getValue()));
    }

    /**
     * close-delayed-seconds sets how long the close button stays hidden; 0 shows it at once.
     */
    private ActivityController<UpgradePremiumActivity> open(int closeDelayedSeconds) {
        Intent intent = new Intent(TestApp.context(), UpgradePremiumActivity.class).putExtra("close-delayed-seconds", closeDelayedSeconds);
        ActivityController<UpgradePremiumActivity> controller = Robolectric.buildActivity(UpgradePremiumActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static String text(UpgradePremiumActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Analytics events are read back from logcat entries tagged Analytics, in the order they were
     * logged.
     */
    private static List<String> analytics() {
        return ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Before the store knows any product, prices show "..." on their own and inside the monthly
     * string.
     */
    @Test
    public void pricesShowDotsUntilTheStoreKnowsTheProducts() throws Exception {
        startBilling();
        UpgradePremiumActivity empty = open(0).get();
        assertEquals("...", text(empty, R.id.onetime_price));
        assertEquals(empty.getString(R.string.subscribe_monthly, "..."), text(empty, R.id.monthly_price));

        // A fresh lifecycle is needed so the second half queries the now-filled store; waitFor
        // then holds until all 3 products are in the map.
        freshStore();
        addProducts();
        startBilling();
        waitFor(() -> billing.getProductDetailsMap().size() == 3);
        UpgradePremiumActivity activity = open(0).get();
        // One-time shows $9.99, monthly $1.99, and yearly the last phase of the trial product,
        // $19.99.
        assertEquals("$9.99", text(activity, R.id.onetime_price));
        assertEquals(activity.getString(R.string.subscribe_monthly, "$1.99"), text(activity, R.id.monthly_price));
        assertEquals(activity.getString(R.string.subscribe_yearly_discount, "$19.99"), text(activity, R.id.yearly_price));
    }

    /**
     * With no products, a button shows a connection toast instead of launching anything.
     */
    @Test
    public void eachButtonLaunchesTheFlowForItsProductOrAsksToCheckTheConnection() throws Exception {
        startBilling();
        UpgradePremiumActivity activity = open(0).get();
        activity.findViewById(R.id.subscribe_monthly).performClick();
        assertEquals("Please check your internet connection and try again.", ShadowToast.getTextOfLatestToast());

        freshStore();
        addProducts();
        startBilling();
        waitFor(() -> billing.getProductDetailsMap().size() == 3);
        activity = open(0).get();
        activity.findViewById(R.id.subscribe_yearly).performClick();
        activity.findViewById(R.id.subscribe_monthly).performClick();
        activity.findViewById(R.id.onetime_purchase).performClick();
        idle();
        // With products present, each click logs its launch event in click order, and the yearly
        // button maps to the trial product.
        assertEquals(Arrays.asList("zz_launch_billing_yearly_trial", "zz_launch_billing_monthly", "zz_launch_billing_onetime"),
                analytics().stream().filter(name -> name.startsWith("zz_launch")).collect(Collectors.toList()));
    }

    /**
     * A state-0 purchase with the fixed signature, a state-4 purchase and an empty purchase list
     * must each leave premium off, although setPremium(true) is called before each query.
     */
    @Test
    public void purchasesThatFailTheSignatureCheckOrArePendingOrMissingTurnPremiumOff() throws Exception {
        addProducts();
        StandInStore.purchases.add(purchase("onetime", 0));
        PremiumHelper.getInstance().setPremium(true);
        startBilling();
        waitForPremiumOff();

        UpgradePremiumActivity activity = open(0).get();
        // Clicking the one-time button while premium is set also ends with premium off, and the
        // screen stays open.
        PremiumHelper.getInstance().setPremium(true);
        activity.findViewById(R.id.onetime_purchase).performClick();
        waitForPremiumOff();
        assertFalse(activity.isFinishing());

        // Replacing index 0 changes only the purchase state, then a new purchase query runs.
        StandInStore.purchases.set(0, purchase("onetime", 4));
        PremiumHelper.getInstance().setPremium(true);
        billing.queryPurchasesAsync(false);
        waitForPremiumOff();

        StandInStore.purchases.clear();
        PremiumHelper.getInstance().setPremium(true);
        billing.queryPurchasesAsync(false);
        waitForPremiumOff();
    }

    /**
     * With delay 0 the close button is visible at once; with 2 it stays INVISIBLE, keeping its
     * space, until the looper is advanced by 2 seconds.
     */
    @Test
    public void closeShowsAfterItsDelayAndClosesWithTheSlideWhileBackDoesNothing() {
        startBilling();
        assertEquals(View.VISIBLE, open(0).get().findViewById(R.id.close).getVisibility());

        UpgradePremiumActivity activity = open(2).get();
        View close = activity.findViewById(R.id.close);
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, close.getVisibility());

        // Back is swallowed on this screen, so only the close button finishes it, with slide_down
        // as the exit animation.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_down, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    /**
     * BILLING_UNAVAILABLE makes setup fail. The screen then shows the billing-client error when
     * offline and the titled generic error when online. When setup is later allowed and a network
     * comes back, setup is retried, the open screen fills in its prices, and dismissing the dialog
     * finishes the screen.
     */
    @Test
    public void failedSetupShowsADialogThatClosesTheScreenAndTheNetworkComingBackRetries() throws Exception {
        StandInStore.setupResponseCode = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
        startBilling();
        waitFor(billing::isBillingSetupFailed);

        TestApp.setOffline();
        UpgradePremiumActivity offline = open(0).get();
        assertEquals(offline.getString(R.string.error_billing_client), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        TestApp.setOnline();
        UpgradePremiumActivity activity = open(0).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.title_alert), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.error), shadowOf(dialog).getMessage().toString());

        StandInStore.setupResponseCode = BillingClient.BillingResponseCode.OK;
        addProducts();
        ConnectivityManager cm = (ConnectivityManager) TestApp.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered network callback gets onAvailable, which is what triggers the setup
        // retry.
        shadowOf(cm).getNetworkCallbacks().forEach(callback -> callback.onAvailable(ShadowNetwork.newInstance(1)));
        waitFor(() -> "$9.99".equals(text(activity, R.id.onetime_price)));
        assertFalse(billing.isBillingSetupFailed());

        // Dismissing the error dialog closes the screen even after setup has recovered.
        dialog.dismiss();
        idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Posting ConfigUpdatedEvent while the screen is resumed reapplies prices from the product
     * map, so adding onetime makes it show $9.99, and the trial note is visible.
     */
    @Test
    public void configUpdatesReapplyPricesOnlyWhileTheScreenIsVisible() {
        startBilling();
        ActivityController<UpgradePremiumActivity> controller = open(0);
        UpgradePremiumActivity activity = controller.get();

        billing.getProductDetailsMap().put("onetime", new ProductDetails("onetime", BillingClient.ProductType.INAPP, new ProductDetails.OneTimePurchaseOfferDetails("$9.99"), null));
        EventBus.getDefault().post(new ConfigUpdatedEvent());
        assertEquals("$9.99", text(activity, R.id.onetime_price));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trial_note).getVisibility());

        // After pause and stop the event changes nothing: monthly keeps its dots although its
        // product was added.
        controller.pause().stop();
        billing.getProductDetailsMap().put("sub.monthly2", subscription("sub.monthly2", "$1.99"));
        EventBus.getDefault().post(new ConfigUpdatedEvent());
        assertEquals(activity.getString(R.string.subscribe_monthly, "..."), text(activity, R.id.monthly_price));
    }

    /**
     * Settings round-trip through the database file: a saved value comes back after a restart,
     * while unparsable JSON and a deleted file both give an object without the key.
     */
    @Test
    public void settingsLoadFromDbJsonAndFallBackToEmpty() throws Exception {
        // With the store unavailable no purchase query writes the settings meanwhile.
        StandInStore.setupResponseCode = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
        File db = new File(MyApplication.getInstance().getDatabasePath());
        MyApplication.putSetting("kept", 7);
        MyApplication.saveDatabase();
        assertEquals(7, restart().getDatabaseJson().getInt("kept"));

        // Writes text that is not valid JSON over the file, so the restart must fall back instead
        // of failing.
        FilesKt.writeText(db, "{broken", java.nio.charset.StandardCharsets.UTF_8);
        assertFalse(restart().getDatabaseJson().has("kept"));

        db.delete();
        assertFalse(restart().getDatabaseJson().has("kept"));
    }

    /**
     * A new MyApplication on the same files, started as the system starts it.
     */
    private static MyApplication restart() throws Exception {
        MyApplication app = new MyApplication();
        // attachBaseContext is protected on ContextWrapper, hence the reflection; it runs before
        // onCreate, as the system does, with the running app's base context.
        Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        return app;
    }
}
