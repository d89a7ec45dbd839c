/*
 * Puts the Play Billing client behind a process-wide singleton that offers product lookups,
 * purchases and consumption as RxJava streams and reports outcomes as BillingEvent values on
 * eventStream. Every client call goes through clientFlowable, whose client is either handed to a
 * small action object (QuerySkuDetails, ConsumePurchase, AcknowledgePurchase) or called directly.
 * Purchases from onPurchasesUpdated or from a refresh are signature-checked, acknowledged and
 * written to BillingStorage. BillingStorage also holds the product-id-to-type map and feeds
 * getPurchasesObservable. Visibility states from ActivityTracker start and stop the background
 * refresh and reporting, and initialize must run before getInstance.
 */
package com.lorrafen.billing

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.billing.connection.BillingClientFactory
import com.lorrafen.billing.entity.ProductInfo
import com.lorrafen.billing.event.BillingEvent
import com.lorrafen.billing.event.ConsumeFailedEvent
import com.lorrafen.billing.event.ConsumeFinishedEvent
import com.lorrafen.billing.event.PaymentFailedEvent
import com.lorrafen.billing.event.PaymentFinishedEvent
import com.lorrafen.billing.exception.BillingException
import com.lorrafen.billing.module.BillingModule
import com.lorrafen.billing.purchase.AcknowledgePurchase
import com.lorrafen.billing.purchase.ConsumePurchase
import com.lorrafen.billing.purchase.QuerySkuDetails
import com.lorrafen.billing.storage.BillingStorage
import com.lorrafen.extensions.isDebuggable
import com.lorrafen.net.ConnectivityMonitor
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import purchase2.SignatureVerifier
import java.io.IOException

/**
 * The constructor is private, so instances come only from initialize. The manager passes itself to
 * BillingClientFactory, so every purchase result from the client arrives in onPurchasesUpdated.
 */
class BillingManager private constructor(
    private val application: Application,
    private val publicKey: String,
    products: HashMap<String, String>
) : PurchasesUpdatedListener {

    /**
     * A PublishSubject replays nothing, so a subscriber sees only the events emitted after it
     * subscribes.
     */
    private val eventSubject = PublishSubject.create<BillingEvent>()
    private val settings = BillingStorage(application)
    private val disposables = CompositeDisposable()
    private val billingRepository: PurchaseReporter
    private val clientFlowable: Flowable<BillingClient>

    /**
     * Exposed as a plain Observable so callers can listen but cannot push events of their own.
     */
    val eventStream: Observable<BillingEvent>
        get() = eventSubject

    init {
        val connectivityMonitor = ConnectivityMonitor.getInstance(application)
        billingRepository = PurchaseReporter(application, connectivityMonitor, settings)
        // Product types must be stored before any lookup, because billingStorageType reads them to
        // choose between INAPP and SUBS queries.
        settings.putProducts(products)
        // The empty Completable is observed on the main thread, so andThen subscribes to the
        // factory's flowable from the Android main thread.
        clientFlowable = Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(
                        BillingClientFactory.createClient(
                                application,
                                this
                        )
                )
        // This subscription is kept out of disposables, so clearing on state 100 does not stop it
        // from delivering the next state.
        ActivityTracker.visibilityTracker
                .asObservable(true)
                .doOnNext { onConnectionState(it) }
                .subscribe()
    }

    /**
     * Completes once the client reports response code 0 for the launch. The payment outcome
     * arrives later through onPurchasesUpdated. A non-zero code becomes a BillingException, and
     * doOnError turns it into a PaymentFailedEvent.
     */
    fun launchFlow(activity: Activity, params: BillingFlowParams): Completable {
        return clientFlowable
                .flatMap { client -> launchBillingFlow(client, activity, params) }
                .firstOrError()
                .flatMapCompletable { purchaseCompletion(it) }
                .doOnError { error -> onPurchaseError(params, error) }
    }

    /**
     * A failed product lookup emits one PaymentFailedEvent here and never reaches launchFlow. A
     * failed launch is reported by launchFlow's own handler, so each failure yields one event.
     */
    fun purchase(activity: Activity, productId: String): Completable {
        return getProductInfo(productId)
                .map { productInfo -> buildFlowParams(productInfo) }
                .doOnError { error -> onProductInfoError(productId, error) }
                .flatMapCompletable { params -> launchFlow(activity, params) }
    }

    fun getProductInfo(productId: String): Single<ProductInfo> {
        val type: String = billingStorageType(productId)
        return getProductInfoByType(productId, type)
    }

    /**
     * Splits the ids by their stored type, and every type other than SUBS joins the INAPP batch.
     * For example, with [a(subs), b(inapp), c(inapp)] two queries run and zip returns the inapp
     * results followed by the subs results. An empty input falls to the else branch and queries
     * INAPP with an empty list.
     */
    fun getProductInfos(productIds: List<String>): Single<List<ProductInfo>> {
        val subs: MutableList<String> = mutableListOf()
        val iaps: MutableList<String> = mutableListOf()
        productIds.forEach {
            when (billingStorageType(it)) {
                BillingClient.SkuType.SUBS -> subs.add(it)
                else -> iaps.add(it)
            }
        }

        return when {
            subs.isNotEmpty() && iaps.isNotEmpty() -> {
                Single.zip(
                        querySkuDetails(
                                iaps,
                                BillingClient.SkuType.INAPP
                        ),
                        querySkuDetails(
                                subs,
                                BillingClient.SkuType.SUBS
                        ),
                        BiFunction { inapps: List<ProductInfo>, subs: List<ProductInfo> ->
                            inapps + subs
                        }
                )
            }
            subs.isNotEmpty() ->
                querySkuDetails(
                        subs,
                        BillingClient.SkuType.SUBS
                )
            else ->
                querySkuDetails(
                        iaps,
                        BillingClient.SkuType.INAPP
                )
        }
    }

    fun getPurchasesObservable(): Observable<List<Purchase>> {
        return settings.purchaseUpdates()
    }

    /**
     * Runs without keeping the subscription, and results are handled on the main thread by
     * handleRestoredPurchases.
     */
    fun refreshPurchases() {
        queryAllPurchases()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(onRestore())
                .ignoreElement()
                .subscribe()
    }

    /**
     * Passes the map to settings.putProducts, the same call the constructor makes.
     */
    fun updateProducts(products: HashMap<String, String>) {
        settings.putProducts(products)
    }

    /**
     * Uses the first client clientFlowable emits. On success, onConsumed re-queries purchases and
     * emits ConsumeFinishedEvent. On failure, ConsumeFailedEvent carries the wrapped error, which
     * still propagates to the subscriber.
     */
    fun consumeProduct(purchase: Purchase): Completable {
        return Flowable.just(purchase)
                .map { p -> ConsumePurchase(p.purchaseToken) }
                .flatMap { consumePurchase -> clientFlowable.flatMap { client -> consumePurchase.observe(client) } }
                .firstOrError()
                .doOnError { error ->
                    eventSubject.onNext(ConsumeFailedEvent(purchase.sku, BillingException.wrap(error)))
                }
                .doOnSuccess(onConsumed(purchase))
                .ignoreElement()
    }

    fun consumeProduct(productId: String): Completable {
        // blockingFirst runs when this method is called, not on subscription, and blocks the
        // calling thread until the stored purchases emit once. If no stored purchase matches the
        // id, firstOrError fails, which emits ConsumeFailedEvent with DEVELOPER_ERROR.
        return Flowable.fromIterable(settings.purchaseUpdates().blockingFirst())
                .filter { purchase -> productId == purchase.sku }
                .firstOrError()
                .doOnError {
                    eventSubject.onNext(
                            ConsumeFailedEvent(productId, BillingClient.BillingResponseCode.DEVELOPER_ERROR)
                    )
                }
                .flatMapCompletable { purchase -> consumeProduct(purchase) }
    }

    /**
     * Called for each client emitted while state 101 is active, and reruns the full purchase query
     * and restore.
     */
    private fun refreshOnClientReady(client: BillingClient) {
        refreshPurchases()
    }

    /**
     * Zips INAPP and SUBS results with in-app purchases first. If either query fails, the whole
     * Single fails.
     */
    private fun queryAllPurchases(): Single<List<Purchase>> {
        return Single.zip(
                queryPurchases(BillingClient.SkuType.INAPP),
                queryPurchases(BillingClient.SkuType.SUBS),
                BiFunction { inapps: List<Purchase>, subs: List<Purchase> -> inapps + subs }
        )
    }

    /**
     * querySkuDetails returns an empty list when nothing matches, so first() throws and the Single
     * fails with NoSuchElementException.
     */
    fun getProductInfoByType(productId: String, type: String): Single<ProductInfo> {
        return querySkuDetails(
                listOf(productId),
                type
        ).map { list -> list.first() }
    }

    private fun billingStorageType(productId: String): String {
        return settings.getProductType(productId)
    }

    /**
     * The empty-list filter makes toList emit an empty list instead of an error. Each SkuDetails
     * is wrapped in a ProductInfo in the order the client returned them.
     */
    fun querySkuDetails(productIds: List<String>, type: String): Single<List<ProductInfo>> {
        val params = SkuDetailsParams.newBuilder()
                .setSkusList(productIds)
                .setType(type)
                .build()
        return Flowable.just(QuerySkuDetails(params))
                .flatMap { billingAction -> clientFlowable.flatMap { client -> billingAction.observe(client) } }
                .firstOrError()
                .toObservable()
                .filter { list -> list.isNotEmpty() }
                .flatMapIterable { list -> list }
                .map { skuDetails -> ProductInfo(skuDetails) }
                .toList()
    }

    /**
     * observeOn moves the synchronous queryPurchases call off the main thread, where the client is
     * delivered.
     */
    private fun queryPurchases(@BillingClient.SkuType type: String): Single<List<Purchase>> {
        return clientFlowable
                .observeOn(Schedulers.computation())
                .flatMap<List<Purchase>> { client ->
                    val result: Purchase.PurchasesResult = client.queryPurchases(type)
                    if (result.responseCode.isSuccess()) {
                        // A successful result with a null list is treated as no purchases.
                        if (result.purchasesList == null)
                            Flowable.just(emptyList())
                        else
                            Flowable.just(result.purchasesList)
                    } else {
                        Flowable.error(BillingException.create(result.responseCode))
                    }
                }
                .firstOrError()
    }

    /**
     * A non-zero code emits a single PaymentFailedEvent that carries only the code. On success,
     * each purchase that passes verification emits PaymentFinishedEvent, and invalid ones are
     * logged and dropped. A success with a null list yields an empty verified list, so no
     * acknowledgement runs and fillPurchases receives an empty list.
     */
    override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: MutableList<Purchase>?
    ) {
        BillingModule.logInfo("Purchases Updated: status[${billingResult.responseCode}], purchases[$purchases]")
        if (!billingResult.responseCode.isSuccess()) {
            eventSubject.onNext(PaymentFailedEvent(billingResult.responseCode))
        } else {
            val verifiedPurchases: MutableList<Purchase> = mutableListOf()

            purchases?.forEach { purchase ->
                if (isPurchaseValid(purchase)) {
                    BillingModule.logInfo("Got a verified purchase: $purchase")
                    verifiedPurchases.add(purchase)
                    eventSubject.onNext(PaymentFinishedEvent(purchase))
                } else {
                    BillingModule.logWarning("Got an invalid purchase: $purchase")
                }
            }
            acknowledgePurchases(verifiedPurchases)
            // Verified purchases go through fillPurchases here, while restored purchases go
            // through savePurchases in handleRestoredPurchases.
            settings.fillPurchases(verifiedPurchases)
        }
    }

    private fun purchaseCompletion(responseCode: Int): CompletableSource {
        return if (responseCode.isSuccess()) {
            Completable.complete()
        } else {
            Completable.error(BillingException.create(responseCode))
        }
    }

    /**
     * Re-runs the purchase query before announcing the consume.
     */
    private fun onConsumed(purchase: Purchase): Consumer<Int?> = Consumer { responseCode ->
        refreshPurchases()
        BillingModule.logFine("Consumed $purchase")
        eventSubject.onNext(ConsumeFinishedEvent(purchase))
    }

    private fun onPurchaseError(
            params: BillingFlowParams,
            error: Throwable
    ) {
        eventSubject.onNext(PaymentFailedEvent(params.sku, BillingException.wrap(error)))
    }

    private fun onRestore(): Consumer<List<Purchase>> = Consumer { purchases -> handleRestoredPurchases(purchases) }

    /**
     * ProductInfo is passed where SkuDetails is expected.
     */
    private fun buildFlowParams(productInfo: ProductInfo): BillingFlowParams {
        return BillingFlowParams.newBuilder()
                .setSkuDetails(productInfo)
                .build()
    }

    private fun onProductInfoError(
            productId: String,
            error: Throwable
    ) {
        eventSubject.onNext(PaymentFailedEvent(productId, BillingException.wrap(error)))
    }

    private fun launchBillingFlow(
            client: BillingClient,
            activity: Activity,
            params: BillingFlowParams
    ): Flowable<Int> {
        // launchBillingFlow runs inside the flatMap lambda, once for each client that reaches it.
        // launchFlow's firstOrError limits this to the first client.
        return Flowable.just(client.launchBillingFlow(activity, params).responseCode)
    }

    /**
     * Zero is BillingResponseCode.OK in the Play Billing library, so every other code counts as
     * failure.
     */
    private fun Int.isSuccess(): Boolean = this == 0

    //Purchases were restored
    private fun handleRestoredPurchases(purchases: List<Purchase>?) {
        // Applies the same verification as onPurchasesUpdated but emits no PaymentFinishedEvent.
        // It hands the verified list to savePurchases instead of fillPurchases.
        BillingModule.logInfo("Purchases Restored: purchases[$purchases]")

        val verifiedPurchases: MutableList<Purchase> = mutableListOf()

        purchases?.forEach { purchase ->
            if (isPurchaseValid(purchase)) {
                BillingModule.logInfo("Got a verified purchase: $purchase")
                verifiedPurchases.add(purchase)
            } else {
                BillingModule.logWarning("Got an invalid purchase: $purchase")
            }
        }
        acknowledgePurchases(verifiedPurchases)
        settings.savePurchases(verifiedPurchases)
    }

    /**
     * State 100 disposes the refresh and reporter subscriptions, and clear leaves the composite
     * usable for the next 101. Every other value, including null, is ignored. Two 101 states
     * without a 100 between them add a second pair of subscriptions.
     */
    private fun onConnectionState(connectionState: Int?) {
        when (connectionState) {
            100 -> disposables.clear()
            101 -> {
                disposables.add(
                        clientFlowable.doOnNext { client -> refreshOnClientReady(client) }
                                .subscribe({ client -> logClientComplete(client) }, { logClientError() })
                )
                disposables.add(
                        billingRepository.report().subscribe()
                )
            }
        }
    }

    private fun logClientError() {
        BillingModule.logWarning("clientFlowable init error")
    }

    private fun logClientComplete(client: BillingClient) {
        BillingModule.logFine("clientFlowable onComplete")
    }

    /**
     * The subscription is not kept, which is why the CheckResult lint is suppressed. Only
     * purchases that are unacknowledged and PURCHASED are sent, so pending ones are skipped. Each
     * purchase subscribes to clientFlowable separately.
     */
    @SuppressLint("CheckResult")
    private fun acknowledgePurchases(purchases: List<Purchase>) {
        BillingModule.logInfo("Acknowledge Purchases: $purchases")
        // Returns before building the stream so an empty list does no client work.
        if (purchases.isEmpty()) return
        Flowable.fromIterable(purchases)
                .filter { purchase -> !purchase.isAcknowledged }
                .filter { purchase -> purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
                .map { purchase ->
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams
                            .newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    AcknowledgePurchase(acknowledgePurchaseParams)
                }
                .flatMap { billingWrapper -> clientFlowable.flatMap { client -> billingWrapper.observe(client) } }
                .subscribe(
                        { BillingModule.logFine("Acknowledged: $it") },
                        { BillingModule.logWarning("Error on purchase acknowledge: ${it.message}") }
                )
    }

    /**
     * Verifies the purchase signature; the static test purchase is accepted in debuggable builds.
     */
    private fun isPurchaseValid(purchase: Purchase): Boolean {
        if ("android.test.purchased" == purchase.sku && application.isDebuggable())
            return true
        // Only IOException is caught and turned into a rejection. Any other exception from verify
        // propagates to the caller.
        return try {
            SignatureVerifier.verify(publicKey, purchase.originalJson, purchase.signature)
        } catch (ioe: IOException) {
            BillingModule.logSevereWithThrowable(
                    "Got an exception trying to validate a purchase",
                    ioe
            )
            false
        }
    }

    companion object {

        /**
         * Volatile lets the unlocked first null check in initialize see a fully constructed
         * instance that another thread published.
         */
        @Volatile
        private var instance: BillingManager? = null

        /**
         * Double-checked locking builds the manager once. Later calls return the existing instance
         * and ignore their key and products.
         */
        @JvmStatic
        fun initialize(
                context: Context,
                appPublicKey: String,
                products: HashMap<String, String>
        ): BillingManager {
            if (instance == null) {
                synchronized(BillingManager::class.java) {
                    if (instance == null) {
                        BillingModule.logInfo("[Initialize] called")

                        // The application context is cast to Application, and a context whose
                        // applicationContext is not an Application throws ClassCastException here.
                        val appContext = context.applicationContext as Application
                        instance = BillingManager(
                                application = appContext,
                                publicKey = appPublicKey,
                                products = products
                        )
                        BillingModule.logInfo("[Initialize] completed")
                    }
                }
            }
            return requireNotNull(instance)
        }

        /**
         * Throws IllegalArgumentException if initialize has not yet run.
         */
        @JvmStatic
        fun getInstance(): BillingManager = requireNotNull(instance)
    }

}
