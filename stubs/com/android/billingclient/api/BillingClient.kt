/*
 * Stand-in for Google Play Billing, which no registry here serves. It answers unpaid: the store
 * knows products and purchases only when a test's own call adds them to StandInStore.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/** What the stand-in store holds: empty unless a test fills it. */
object StandInStore {
    @JvmField val products = mutableListOf<ProductDetails>()
    @JvmField val purchases = mutableListOf<Purchase>()
    @JvmField var setupResponseCode = BillingClient.BillingResponseCode.OK

    private fun typeOf(purchase: Purchase) =
        products.firstOrNull { it.productId in purchase.products }?.productType

    @Synchronized
    fun purchasesOf(productType: String) = purchases.filter { typeOf(it) == productType }

    @JvmStatic
    @Synchronized
    fun clear() {
        products.clear()
        purchases.clear()
        setupResponseCode = BillingClient.BillingResponseCode.OK
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class ProductDetails(
    val productId: String,
    val productType: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?
) {
    class OneTimePurchaseOfferDetails(val formattedPrice: String)
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)
    class PricingPhases(val pricingPhaseList: List<PricingPhase>)
    class PricingPhase(val formattedPrice: String)
}

/** A purchase as the store reports it: its JSON and the store's signature of that JSON. */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val products: List<String> get() = listOf(json.optString("productId"))
    val purchaseToken: String get() = json.optString("purchaseToken")
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged")
    /** The JSON says 0 for purchased and 4 for pending. */
    val purchaseState: Int
        get() = when (json.optInt("purchaseState")) {
            0 -> PurchaseState.PURCHASED
            4 -> PurchaseState.PENDING
            else -> PurchaseState.UNSPECIFIED_STATE
        }

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    override fun toString() = "Purchase. Json: $originalJson"
}

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder {
            private var productId = ""
            private var productType = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = apply { this.productType = productType }
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var productList = listOf<Product>()
        fun setProductList(productList: List<Product>) = apply { this.productList = productList }
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder {
        private var productType = ""
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String?) {
        class Builder {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
            fun setOfferToken(offerToken: String) = apply { this.offerToken = offerToken }
            fun build() = ProductDetailsParams(productDetails!!, offerToken)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var list = listOf<ProductDetailsParams>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        fun build() = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ITEM_ALREADY_OWNED = 7
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    @Volatile
    var isReady = false
        private set

    private fun result() = BillingResult(if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED)

    /**
     * Setup finishes at once on the caller's thread with the code a test put in StandInStore,
     * whereas the real client calls back only after binding to the Play service.
     */
    fun startConnection(listener: BillingClientStateListener) {
        val code = StandInStore.setupResponseCode
        isReady = code == BillingResponseCode.OK
        listener.onBillingSetupFinished(BillingResult(code))
    }

    fun endConnection() {
        isReady = false
    }

    /**
     * Whatever feature is asked about, the answer here is OK when connected and
     * SERVICE_DISCONNECTED otherwise; the real client answers for each feature.
     */
    fun isFeatureSupported(feature: String) = result()

    /**
     * The listener is called at once on the caller's thread, unlike the real client, which answers
     * asynchronously.
     */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = synchronized(StandInStore) {
            StandInStore.products.filter { p -> params.productList.any { it.productId == p.productId && it.productType == p.productType } }
        }
        listener.onProductDetailsResponse(result(), if (isReady) found else emptyList())
    }

    internal fun purchasesOf(params: QueryPurchasesParams) =
        PurchasesResult(result(), if (isReady) StandInStore.purchasesOf(params.productType) else emptyList())

    /**
     * The store's sheet is not shown: the purchases that a test added for the product are reported
     * at once, and with none the user is taken to have cancelled.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return result()
        val productId = params.productDetailsParamsList[0].productDetails.productId
        val bought = synchronized(StandInStore) { StandInStore.purchases.filter { productId in it.products } }
        Handler(Looper.getMainLooper()).post {
            if (bought.isEmpty()) listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            else listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), bought.toMutableList())
        }
        return result()
    }

    /**
     * The token is ignored and the stored purchase stays unacknowledged, whereas the real call
     * acknowledges it with Google Play.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        listener.onAcknowledgePurchaseResponse(result())
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener!!)
    }

    companion object {
        @JvmStatic fun newBuilder(context: Context) = Builder(context)
    }
}

/**
 * Returns at once from the store as it stands, whereas the real call asks Google Play.
 */
suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult = purchasesOf(params)
