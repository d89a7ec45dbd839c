/*
 * Exposes the billing manager to Unity through static entry points that take parameter strings.
 * EasyStoreInit must run first: it sets the log level, initializes the manager with a
 * product-to-type map, and subscribes to the purchase streams. Those streams and product loads
 * turn results into named Unity messages on the Unity single scheduler. Buy and consume errors are
 * dropped, and the later entry points use the lazily fetched manager instance.
 */
package com.lorrafen.billing.unity

import app.billing.BillingApi
import app.billing.BillingManager
import billingentity.PurchaseInfo
import billing4.BillingException
import billing.events.BillingEvent
import billing.events.BillingFailureEvent
import billing.events.PurchaseBillingEvent
import billinglog.BillingLogs
import billingunity.BillingUnityMessage
import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnityParams
import com.lorrafen.unity.UnityReflection
import com.lorrafen.unity.UnitySchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.logging.Level

@Suppress("UNUSED")
@UnityCallable
object BillingPlugin {

    /**
     * The instance is resolved on first use. EasyStoreInit wraps the same call in a try, while the
     * other entry points use this property without one.
     */
    private val billingManager: BillingApi
            by lazy { BillingManager.getInstance() }

    @UnityCallable
    @JvmStatic
    fun GetModuleVersion(): String = "1.6.0"

    /**
     * Initialize Easy Billing module
     *
     * @param params
     *
     * logs - Enables or disables logging (not mandatory)
     * appKey - Application license key
     * consumable - Consumable products list (not mandatory)
     * nonconsumable - Non-consumable product list (not mandatory)
     * subs - Subscription product list (not mandatory)
     */
    @UnityCallable
    @JvmStatic
    fun EasyStoreInit(params: String) {
        val unityParams = UnityParams.parse(params, "couldn't parse init params")
        // The log level is changed only when "logs" is present, so leaving the key out keeps the
        // current level.
        if (unityParams.has("logs")) {
            BillingLogs.logger.level =
                when (unityParams.getBoolean("logs")) {
                    true -> Level.ALL
                    false -> Level.OFF
                }
        }

        val unityActivity = UnityReflection.getUnityActivity()
        // Without an activity, no initialization happens. The method falls back to whatever
        // manager already exists and returns silently when none can be obtained.
        val billing: BillingApi = if (unityActivity != null) {
            BillingManager
                .initialize(
                    applicationContext = unityActivity.applicationContext,
                    licenseKey = unityParams.getString("appKey"),
                    productTypeMap = buildProductTypeMap(unityParams)
                )
        } else {
            BillingLogs.logger.warning("Could not init billing because UnityActivity doesn't exist")
            try {
                BillingManager.getInstance()
            } catch (e: Exception) {
                return
            }
        }

        // The returned Disposables are not kept, so each call to this method adds another pair of
        // subscriptions.
        billing.purchases
            .observeOn(UnitySchedulers.single())
            .subscribe(::sendTransactionsFinished)

        billing.purchaseEvents
            .observeOn(UnitySchedulers.single())
            .subscribe(::sendBillingEvent)
    }

    /**
     * Add additional products.
     *
     * @param params
     *
     * consumable - Consumable products list
     * nonconsumable - Non-consumable product list
     * subs - Subscription product list
     */
    @UnityCallable
    @JvmStatic
    fun EasyStoreAddProducts(params: String) {
        val unityParams = UnityParams.parse(params, "couldn't parse addProducts params")
        billingManager.setProducts(buildProductTypeMap(unityParams))
    }

    /**
     * Begin buying process.
     *
     * @param params Product data
     *
     * productId - Product ID
     * offerToken - Offer token, the default offer is bought when it is empty
     */
    @UnityCallable
    @JvmStatic
    fun EasyStoreBuy(params: String) {
        val unityParams = UnityParams.parse(params, "couldn't parse buy params")
        // run logs the warning and yields Unit, so the method returns without buying.
        val unityActivity = UnityReflection.getUnityActivity() ?: return run {
            BillingLogs.logger.warning("Could not buy because UnityActivity doesn't exist")
        }
        val offerToken = unityParams.getString("offerToken")
        val productId = unityParams.getString("productId")
        // An empty offerToken selects the default offer. In both branches errors are swallowed by
        // onErrorComplete, and nothing is sent back from this call.
        when {
            offerToken.isNotEmpty() -> billingManager.purchase(unityActivity, productId, offerToken)
            else -> billingManager.purchaseWithDefaultOffer(unityActivity, productId)
        }.onErrorComplete().subscribe()
    }

    /**
     * Consume product.
     *
     * @param params Product data
     *
     * productId - Product ID
     */
    @UnityCallable
    @JvmStatic
    fun EasyStoreConsume(params: String) {
        val unityParams = UnityParams.parse(params, "couldn't parse consume params")
        val productId = unityParams.getString("productId")
        // Consume failures are swallowed, and no message reports the outcome.
        billingManager.consumeProduct(productId).onErrorComplete().subscribe()
    }

    /**
     * Load product info based on given productIds.
     *
     * @param params Product data
     *
     * productIds - Products IDs array
     */
    @UnityCallable
    @JvmStatic
    fun EasyStoreLoad(params: String) {
        val unityParams = UnityParams.parse(params, "couldn't parse getProductInfo params")
        val productIds = unityParams.getStringArray("productIds")
        // A success becomes an ESProductsRequestFinished message and a failure becomes
        // ESProductsRequestFailed. Either way, exactly one message is sent.
        billingManager
            .fetchProductDetails(productIds)
            .observeOn(UnitySchedulers.single())
            .map(::buildProductsMessage)
            .onErrorReturn(::buildProductsFailedMessage)
            .subscribeBy { message -> message.send() }
    }

    private fun sendTransactionsFinished(purchases: List<PurchaseInfo>) {
        BillingUnityMessage("ESUpdateTransactionsFinished")
            .putPurchases("purchases", purchases)
            .send()
    }

    private fun sendBillingEvent(event: BillingEvent) {
        toUnityMessage(event).send()
    }

    private fun buildProductsMessage(products: List<ProductData>): UnityMessage {
        return BillingUnityMessage("ESProductsRequestFinished").putProducts("products", products)
    }

    private fun buildProductsFailedMessage(throwable: Throwable): UnityMessage {
        // The Throwable is converted with BillingException.from so that failures reach Unity in
        // the same shape as other billing failure events.
        val event = BillingFailureEvent(
            eventName = "ESProductsRequestFailed",
            billingException = BillingException.from(throwable)
        )
        return toUnityMessage(event)
    }

    private fun toUnityMessage(event: BillingEvent): UnityMessage {
        // Purchase events carry their purchase under the key "purchases". All other events copy
        // their own params into the message.
        return when (event) {
            is PurchaseBillingEvent -> BillingUnityMessage(event.name).putPurchase("purchases", event.purchase)
            else -> BillingUnityMessage(event.name).put(event.params)
        }
    }

    private fun buildProductTypeMap(unityParams: UnityParams): Map<String, String> {
        // Consumable and non-consumable ids both map to the "inapp" type. Missing keys are
        // skipped, so with none present the result is an empty map.
        val consumable = listOf("consumable", "nonconsumable")
            .filter { unityParams.has(it) }
            .flatMap { unityParams.getStringArray(it).asIterable() }
            .map { it to "inapp" }
            .toTypedArray()

        val subs = listOf("subs")
            .filter { unityParams.has(it) }
            .flatMap { unityParams.getStringArray(it).asIterable() }
            .map { it to "subs" }
            .toTypedArray()

        // Later pairs win in mapOf. For example, consumable ["a"] with subs ["a","b"] gives
        // {a=subs, b=subs}.
        return mapOf(*consumable, *subs)
    }

}
