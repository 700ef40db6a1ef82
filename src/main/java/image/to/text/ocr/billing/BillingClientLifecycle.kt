/*
 * Connects the app to Google Play Billing, loads prices for a one-time product and several
 * subscriptions, starts purchases, and keeps the app's premium flag matched to what Play reports.
 * When a lifecycle owner calls onCreate, the client is built and the connection starts.
 * onBillingSetupFinished then fills productDetailsMap and queries owned purchases. Both
 * onPurchasesUpdated and queryPurchasesAsync end in processPurchases, which checks signatures,
 * writes PremiumHelper and premiumState, and acknowledges new purchases. Most work runs in new IO
 * coroutines, so LiveData is set with postValue and toasts are posted to the main looper.
 * getInstance shares one instance across the process.
 */
package image.to.text.ocr.billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import h7.Security
import image.to.text.ocr.R
import image.to.text.ocr.helper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import image.to.text.ocr.utils.AnalyticsLogger as Analytics
import image.to.text.ocr.utils.Logger

/**
 * The constructor is private, so callers get the shared instance through getInstance. The same
 * object is the billing client's purchase listener and its connection listener.
 */
class BillingClientLifecycle private constructor(
    private val application: Application
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {


    /**
     * Starts from the premium flag PremiumHelper saved earlier, so observers see a value before
     * Play answers. processPurchases then replaces it.
     */
    val premiumState = MutableLiveData(PremiumHelper.getInstance().isPremium())
    /**
     * Set to true after the first non-empty product details response is stored. It is never set
     * back to false.
     */
    val productsLoaded = MutableLiveData(false)

    /**
     * Only failures are logged. A successful acknowledgement has no further effect here.
     */
    private fun logAcknowledgeResult(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK)
            Logger.log("BillingLifecycle","acknowledgeNonConsumablePurchasesAsync response is ${billingResult.debugMessage}")
    }

    /**
     * Extra minutes added to the base 5-minute reconnect wait. retryConnect raises it by 5 on each
     * retry, and nothing shown resets it, so each retry waits longer than the one before.
     */
    private var reconnectDelay = 0L

    /**
     * Keyed by product id and filled from both the INAPP and SUBS queries. Callers read a
     * ProductDetails from here to pass to launchPurchaseFlow.
     */
    val productDetailsMap: MutableMap<String, ProductDetails> = mutableMapOf()

    /**
     * Set in initializeBillingClient. Every other method assumes that call has already run.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Set when setup returns a non-OK code and cleared on each new initialization. Other code can
     * read it but cannot set it.
     */
    var isBillingSetupFailed = false
        private set

    /**
     * Returns true only when a connection attempt was started. A client that is already ready is
     * left alone and gives false. The result arrives later in onBillingSetupFinished or
     * onBillingServiceDisconnected.
     */
    private fun connectToPlayBillingService(): Boolean {
        Logger.log("BillingLifecycle","connectToPlayBillingService")
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Passes the purchase's original JSON and its signature to Security.verifySignature with the
     * key from Security.getKey. processPurchases counts only purchases that pass this check.
     */
    private fun verifyPurchaseSignature(purchase: Purchase): Boolean {
        return Security.verifySignature(Security.getKey(), purchase.originalJson, purchase.signature)
    }

    /**
     * Returns false for any non-OK code, so queryPurchasesAsync skips the subscription query in
     * that case.
     */
    private fun checkSubscriptionSupport(): Boolean {
        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        return when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                true
            }
            // Starts a reconnect but still answers false for this call, so subscriptions are not
            // queried until a later query runs.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
                false
            }
            else -> {
                Logger.logError("BillingLifecycle","isSubscriptionSupported() error: ${billingResult.debugMessage}")
                false
            }
        }
    }

    /**
     * Runs when the delayed handler in onBillingServiceDisconnected fires.
     */
    private fun retryConnect() {
        try {
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                connectToPlayBillingService()
                // This grows the next wait whether or not the attempt succeeds. For example, the
                // first disconnect waits 5 minutes, the second waits 10, and the third waits 15.
                reconnectDelay += 5
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one query holding every id, all with the same product type. Results go to
     * onProductDetailsResponse on the billing library's callback thread.
     */
    private fun queryProductDetails(productType: String, productIds: List<String>) {
        val params = QueryProductDetailsParams.newBuilder()
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        for (product in productIds) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product)
                    .setProductType(productType)
                    .build()
            )
        }
        params.setProductList(productList)
        Logger.log("BillingLifecycle", "queryProductDetailsAsync for $productType")
        billingClient.queryProductDetailsAsync(params.build()) {
                billingResult,
                productDetailsList ->
            onProductDetailsResponse(billingResult, productDetailsList)
        }
    }

    /**
     * When the response is OK but the list is empty, only an analytics event is logged. Any other
     * response code only logs the debug message, and the map is left unchanged in both cases.
     */
    private fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (productDetailsList.isNotEmpty()) {
                // Locked because the INAPP and SUBS responses can arrive on different threads and
                // both write to the same map.
                synchronized (productDetailsMap) {
                    for (productDetails in productDetailsList)
                        productDetailsMap[productDetails.productId] = productDetails
                    productsLoaded.postValue(true)
                }
            } else Analytics.logEvent("zz_load_price_failed")
        } else {
            Logger.log("BillingLifecycle", debugMessage)
        }

    }

    /**
     * Each call replaces billingClient with a new client, because a client whose connection has
     * ended is not reused.
     */
    fun initializeBillingClient() {
        isBillingSetupFailed = false
        // enablePendingPurchases lets Play send purchases in the PENDING state. processPurchases
        // logs these and does not grant premium for them.
        billingClient = BillingClient.newBuilder(application.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        // Start the connection after initializing the billing client.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            connectToPlayBillingService()
        }
    }

    /**
     * Subscriptions must carry an offer token, and the first offer in the list is always used. If
     * a subscription has no offers, the method returns without launching anything or logging
     * analytics.
     */
    fun launchPurchaseFlow(activity: Activity, productDetails: ProductDetails) {
        val productDetailsParam: List<BillingFlowParams.ProductDetailsParams>
        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken
                ?: return
            productDetailsParam = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
        } else {
            productDetailsParam = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )
        }
        val billingFlowParams =
            BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParam)
                .build()
        // An OK result means only that the purchase screen opened. The purchase itself arrives
        // later in onPurchasesUpdated.
        val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Sorts launches for analytics by fixed position in the id lists. Index 0 of the
            // subscription list is the monthly plan, and indexes 1 to 4 are all counted as yearly
            // trial.
            when (productDetails.productId) {
                oneTimeProductIds[0] -> Analytics.logEvent("zz_launch_billing_onetime")
                subscriptionProductIds[0] -> Analytics.logEvent("zz_launch_billing_monthly")
                subscriptionProductIds[1], subscriptionProductIds[2], subscriptionProductIds[3], subscriptionProductIds[4] -> Analytics.logEvent("zz_launch_billing_yearly_trial")
            }
        } else {
            Analytics.logEvent("zz_launch_billing_failed")
        }
    }

    companion object {
        private val oneTimeProductIds = listOf("onetime")
        private val subscriptionProductIds = listOf("sub.monthly2", "sub.yearly.trial", "sub.yearly.trial1", "sub.yearly.trial2", "sub.yearly.trial3")
        /**
         * Public read-only view of the subscription id list. onBillingSetupFinished passes it to
         * the SUBS details query.
         */
        val subscriptionIds get(): List<String> {
            return subscriptionProductIds
        }

        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists. The
         * second null check inside the lock stops two threads from each building an instance.
         * After the first call, the app argument is ignored.
         */
        fun getInstance(app: Application): BillingClientLifecycle =
            INSTANCE ?: synchronized(this) {
                INSTANCE
                    ?: BillingClientLifecycle(app).also { INSTANCE = it }
            }
    }

    /**
     * Building the client here ties the billing connection to the observed lifecycle. onDestroy
     * ends it again.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        Logger.log("BillingLifecycle","ON_CREATE")
        initializeBillingClient()
    }

    /**
     * Called by the billing library after a purchase flow finishes. Response codes not listed in
     * the when block are only logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Logger.logError("BillingLifecycle","onPurchasesUpdated: $responseCode $debugMessage")
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    // The list is turned into a set so it matches processPurchases. Toasts are not
                    // shown for purchases that arrive through this path.
                    processPurchases(purchases.toSet(), false)
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Logger.log("BillingLifecycle","onPurchasesUpdated: User canceled the purchase")
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Logger.log("BillingLifecycle","onPurchasesUpdated: The user already owns this item")
                // Re-reads what the user owns, so premium is granted even though no new purchase
                // came back.
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Logger.log(
                    "BillingLifecycle",
                    "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                )
            }
        }
    }

    /**
     * Retries are not immediate. The first one waits 5 minutes, and each later one waits 5 minutes
     * more, because retryConnect raises reconnectDelay.
     */
    override fun onBillingServiceDisconnected() {
        Logger.log("BillingLifecycle","onBillingServiceDisconnected")
        Handler(Looper.getMainLooper()).postDelayed({
            retryConnect()
        } , (5 + reconnectDelay) * 60 * 1000)

    }

    /**
     * Product details and owned purchases are loaded only after a successful connection, because
     * both need a ready client.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Logger.log("BillingLifecycle","onBillingSetupFinished: $responseCode $debugMessage")
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                queryProductDetails(BillingClient.ProductType.INAPP, oneTimeProductIds)
                queryProductDetails(BillingClient.ProductType.SUBS, subscriptionIds)
                queryPurchasesAsync()
            }
        } else {
            // No retry is scheduled from here. The flag stays set until initializeBillingClient
            // runs again.
            isBillingSetupFailed = true
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Logger.log("BillingLifecycle", "ON_DESTROY")
        // Ending is skipped when the client is not ready, so a connection that never finished is
        // not closed again.
        if (billingClient.isReady) {
            Logger.logError("BillingLifecycle", "BillingClient can only be used once -- closing connection")
            // BillingClient can only be used once.
            billingClient.endConnection()
        }
    }

    /**
     * The work runs on a new IO coroutine, so the caller does not wait for it. If no purchase is
     * both PURCHASED and correctly signed, premium is cleared, even when the set held pending
     * purchases.
     */
    private fun processPurchases(purchases: Set<Purchase>, displayToastIfPurchasesVerified: Boolean) {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            Logger.log("BillingLifecycle","processPurchases called")
            val validPurchases = ArrayList<Purchase>()
            Logger.log(
                "BillingLifecycle",
                "processPurchases newBatch content $purchases"
            )
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (verifyPurchaseSignature(purchase)) {
                        validPurchases.add(purchase)
                    }
                } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    Logger.log(
                        "BillingLifecycle",
                        "Received a pending purchase of product: ${purchase.products}"
                    )
                }
            }
            // An empty result also covers a failed query that returned no purchases. In that case
            // premium is switched off.
            if (validPurchases.size == 0) {
                PremiumHelper.getInstance().setPremium(false)
                premiumState.postValue(false)
                if (displayToastIfPurchasesVerified) {
                    // Toasts must be shown on the main thread, but this code runs on an IO
                    // coroutine.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(
                            application.applicationContext,
                            application.applicationContext.getString(R.string.premium_cancel_desc),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                PremiumHelper.getInstance().setPremium(true)
                premiumState.postValue(true)

                // Only purchases that are both verified and not yet acknowledged are sent to Play,
                // after premium has already been granted.
                acknowledgeNewPurchases(validPurchases)
                if (displayToastIfPurchasesVerified) {
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(
                            application.applicationContext,
                            application.applicationContext.getString(R.string.premium_notice_done),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Pass true when the user asked for this check, for example to restore purchases, so a toast
     * reports the result.
     */
    fun queryPurchasesAsync(displayToastIfPurchasesVerified: Boolean = false) {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            Logger.log("BillingLifecycle","queryPurchasesAsync called")
            val purchasesSet: MutableSet<Purchase> = HashSet()
            // This is the suspending queryPurchasesAsync extension on BillingClient. It waits for
            // the result inside this coroutine instead of taking a callback.
            var productParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            val inappPurchaseResult = billingClient.queryPurchasesAsync(productParams)
            Logger.log("BillingLifecycle","queryPurchasesAsync INAPP results: ${inappPurchaseResult.purchasesList.size}")
            purchasesSet.addAll(inappPurchaseResult.purchasesList)
            // When subscriptions are unsupported or disconnected, only one-time purchases are
            // processed. An active subscription then does not count, and premium may be cleared.
            if(!checkSubscriptionSupport()) {
                processPurchases(purchasesSet, displayToastIfPurchasesVerified)
                return@launch
            }
            productParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            // Subscription purchases are merged into the same set, so one processPurchases call
            // decides premium from both product types.
            val subPurchaseResult = billingClient.queryPurchasesAsync(productParams)
            purchasesSet.addAll(subPurchaseResult.purchasesList)
            Logger.log("BillingLifecycle","queryPurchasesAsync SUBS products: ${subPurchaseResult.purchasesList.size}")
            processPurchases(purchasesSet, displayToastIfPurchasesVerified)
        }
    }

    /**
     * Acknowledgements run asynchronously, and each result only goes to logAcknowledgeResult. No
     * retry is made here.
     */
    private fun acknowledgeNewPurchases(newBatch: List<Purchase>) {
        for (purchase in newBatch) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult -> logAcknowledgeResult(billingResult) }
            }
        }
    }
}
