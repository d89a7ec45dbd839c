/*
 * Builds the billing components around one shared BillingClient flow. Properties are initialized
 * top to bottom, so billingClient and storage must stay declared before the objects that take
 * them. Storage is shared by the report API, the product catalog and the consumer. Events is
 * shared by the launcher and the consumer.
 */
package billing3

import android.app.Application
import billing2.BillingClientSource
import app.billing2.ClientSource
import app.billing2.PurchaseAcknowledger
import app.billing2.PurchasesListener
import app.billing3.BillingProductConsumer
import app.billing3.ProductConsumer
import app.billing4.BillingClientFactory
import app.report.ReportApi
import billing.BillingProductDetailsProvider
import billing.ProductDetailsProvider
import billing.events.BillingEvent
import billing.purchases.PurchaseStore
import billing.restore.BillingPurchaseRestorer
import billing.restore.PurchaseRestorer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import mainthread.Schedulers
import network.NetworkManager
import purchase.PurchaseLauncher
import purchase.PurchaseLauncherImpl
import reactive.Completable
import reactive.Flowable
import subjects.BehaviorSubjectCompat
import purchase2.PurchaseValidator

internal class BillingManager(
    private val application: Application,
    private val publicKey: String,
    purchasesUpdatedListener: PurchasesUpdatedListener
) {

    /**
     * This subject receives the billing events published by the purchase launcher and the product
     * consumer.
     */
    internal val events = BehaviorSubjectCompat.create<BillingEvent>()
    internal val storage = PurchaseStore(application)
    internal val repository = ReportApi(
        context = application,
        provider = NetworkManager.instance.getProvider(application),
        purchaseStore = storage
    )
    internal val preferences = PurchaseValidator(application, publicKey)

    /**
     * The factory call runs when this property is initialized, during construction. The resulting
     * flow is chained after a completion that is observed on Schedulers.mainThread().
     */
    internal val billingClient: Flowable<BillingClient> =
        Completable.complete().observeOn(Schedulers.mainThread())
            .andThen(
                BillingClientFactory.instance.createClient(
                    application,
                    purchasesUpdatedListener
                )
            )

    internal val productCatalog: ProductDetailsProvider =
        BillingProductDetailsProvider(storage, billingClient)

    /**
     * The cast holds because productCatalog is created as a BillingProductDetailsProvider just
     * above.
     */
    internal val purchaseLauncher: PurchaseLauncher =
        PurchaseLauncherImpl(billingClient, productCatalog as BillingProductDetailsProvider, events)

    internal val productConsumer: ProductConsumer =
        BillingProductConsumer(storage, billingClient, events)

    internal val purchasesListener: PurchasesListener =
        PurchaseAcknowledger(billingClient)

    private val billingClientSource: ClientSource =
        BillingClientSource(billingClient)

    internal val purchaseRestorer: PurchaseRestorer =
        BillingPurchaseRestorer(billingClient)
}
