/*
 * Process-wide billing entry point that is created once by initialize and read back with
 * getInstance. It forwards each BillingApi call to a member of a BillingComponent, which is built
 * with this manager as its PurchasesUpdatedListener argument. init feeds ApplicationTracker state
 * values into handleClientState, which ties the billing client chain and a repository refresh to
 * one CompositeDisposable. New purchases arrive in onPurchasesUpdated and restored ones come
 * through refreshPurchases2. Both paths keep only the purchases that component.preferences.verify
 * accepts, pass them to onPurchases and save them.
 */
package app.billing

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.annotation.MainThread
import billing.events.BillingEvent
import billing.events.PaymentTransactionFailedEvent
import billing.events.PaymentTransactionFinishedEvent
import billing5.isSuccess
import billinglog.BillingLogs
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import component.BillingComponent
import lifecycle.ApplicationTracker
import nl.Completable
import nl.Observable
import nl.Single
import pl.AndroidSchedulers
import ql.CompositeDisposable

@SuppressLint("CheckResult")
class BillingManager private constructor(
    application: Application,
    applicationPublicKey: String,
    products: Map<String, String>
) : BillingApi, PurchasesUpdatedListener {

    private val component = BillingComponent(application, applicationPublicKey, this)
    /**
     * Holds only what handleClientState adds for state 101; the chain built in refreshPurchases2
     * is kept outside it.
     */
    private val disposables = CompositeDisposable()

    override val purchaseEvents: Observable<BillingEvent>
        get() = component.events

    override val purchases: Observable<List<Purchase>>
        get() = component.storage.observePurchases()

    init {
        // Products reach storage before the tracker lambda is attached, so they are present before
        // any client state is handled.
        component.storage.updateProducts(products)

        ApplicationTracker.getInstance()
            .asObservable(true)
            .w0 { handleClientState(it) }
    }

    override fun setProducts(products: Map<String, String>) {
        component.storage.updateProducts(products)
    }

    override fun purchase(activity: Activity, productId: String, offerToken: String): Completable {
        return component.skuDetails.launchPurchaseFlow(activity, productId, offerToken)
    }

    override fun fetchProductDetails(productIds: List<String>): Single<List<ProductDetails>> {
        return component.purchaseUpdater.loadProductDetails(productIds)
    }

    override fun onPurchases(purchases: List<Purchase>) {
        component.purchaseHistory.updatePurchases(purchases)
    }

    override fun consumeProduct(productId: String): Completable {
        // refreshAfterConsume is chained on through m and reruns refreshPurchases2 to query
        // purchases again.
        return component.purchaseFlow.consume(productId)
            .m { refreshAfterConsume() }
    }

    override fun purchaseWithDefaultOffer(activity: Activity, productId: String): Completable {
        return component.skuDetails.launchDefaultOfferPurchaseFlow(activity, productId)
    }

    /**
     * Updated purchase will be passed to this callback.
     */
    @MainThread
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        BillingLogs.info("Purchases Updated: status[${billingResult.responseCode}], purchases[$purchases]")

        // A failed result emits one PaymentTransactionFailedEvent with the response code and calls
        // neither onPurchases nor storage.
        if (!billingResult.isSuccess) {
            //send fail event.
            component.events.onNext(PaymentTransactionFailedEvent(billingResult.responseCode))
        } else {
            // Example: three purchases with two passing verify give two
            // PaymentTransactionFinishedEvents and a two-item list. A null or empty list still
            // sends an empty list to onPurchases and savePurchases.
            val verifiedPurchases = mutableListOf<Purchase>()
            purchases?.forEach { purchase ->
                if (component.preferences.verify(purchase)) {
                    BillingLogs.info("Got a verified purchase: $purchase")
                    verifiedPurchases.add(purchase)
                    component.events.onNext(PaymentTransactionFinishedEvent(purchase))
                } else BillingLogs.error("Got an invalid purchase: $purchase")
            }
            onPurchases(verifiedPurchases)
            component.storage.savePurchases(verifiedPurchases)
        }
    }

    // 101 starts the billing client subscriptions, 100 clears them
    private fun handleClientState(state: Int?) {
        // A null state, or any value other than 101 and 100, does nothing.
        when (state) {
            101 -> {
                // The lambda given to n queries purchases again via refreshOnClientReady; the two
                // lambdas given to Q only log.
                val disposable = component.billingClient
                    .n { refreshOnClientReady(it) }
                    .Q(
                        { onClientConnected(it) },
                        { onClientError(it) })
                disposables.c(disposable)

                disposables.c(component.repository.refresh().x())
            }
            100 -> {
                disposables.d()
            }
            else -> Unit
        }
    }

    fun refreshPurchases2() {
        component.productCatalog.queryPurchases()
            .B(AndroidSchedulers.mainThread())
            .n { handleRestoredPurchases(it) }
            .w()
            .x()
    }

    companion object {
        @Volatile
        private var instance: BillingManager? = null

        /**
         * requireNotNull throws IllegalArgumentException if initialize has not run yet.
         */
        fun getInstance(): BillingManager {
            return requireNotNull(instance)
        }

        fun initialize(
            context: Context,
            appPublicKey: String,
            products: Map<String, String>
        ): BillingManager {
            // Double-checked locking: the outer check skips the lock once an instance exists, and
            // the inner check stops two racing callers from both constructing one. @Volatile
            // publishes the instance to other threads. Later calls ignore their arguments and
            // return the first instance.
            if (instance == null) {
                synchronized(BillingManager::class.java) {
                    if (instance == null) {
                        BillingLogs.info("[Initialize] called")
                        // Throws ClassCastException if the application context is not an
                        // Application.
                        instance = BillingManager(
                            context.applicationContext as Application,
                            appPublicKey,
                            products
                        )
                        BillingLogs.info("[Initialize] completed")
                    }
                }
            }

            return getInstance()
        }
    }

    private fun refreshAfterConsume() {
        refreshPurchases2()
    }

    private fun refreshOnClientReady(it: BillingClient) {
        refreshPurchases2()
    }

    private fun onClientConnected(it: BillingClient) {
        BillingLogs.debug("clientFlowable onComplete")
    }

    private fun onClientError(it: Throwable) {
        BillingLogs.error("clientFlowable init error")
    }

    @MainThread
    private fun handleRestoredPurchases(purchases: List<Purchase>?) {
        BillingLogs.info("Purchases Restored: purchases[$purchases]")
        // Uses the same verify filter as onPurchasesUpdated, but emits no
        // PaymentTransactionFinishedEvent and sends the list to saveRestoredPurchases.
        val verifiedPurchases = mutableListOf<Purchase>()
        purchases?.forEach { purchase ->
            if (component.preferences.verify(purchase)) {
                BillingLogs.info("Got a verified purchase: $purchase")
                verifiedPurchases.add(purchase)
            } else BillingLogs.error("Got an invalid purchase: $purchase")
        }
        onPurchases(verifiedPurchases)
        component.storage.saveRestoredPurchases(verifiedPurchases)
    }
}
