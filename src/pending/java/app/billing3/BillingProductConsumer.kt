/*
 * Consumes stored purchases that belong to a product id. Each consume runs a ConsumeAction against
 * every client from clientFlowable, and success or failure events are published to eventSubject.
 */
package app.billing3

import billing.events.BillingEvent
import billing.events.ConsumeTransactionFailedEvent
import billing.events.ConsumeTransactionFinishedEvent
import billing.purchases.PurchaseStore
import billing4.BillingException
import billing5.firstProductId
import billinglog.BillingLogs
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import iq.Publisher
import nl.Completable
import nl.Flowable
import pm.d_2

class BillingProductConsumer(
    private val settings: PurchaseStore,
    private val clientFlowable: Flowable<BillingClient>,
    private val eventSubject: d_2<BillingEvent>,
) : ProductConsumer {

    /**
     * Purchases from the store's current value are tested with matchesProduct. On an error, a
     * failure event for productId is sent before consumePurchaseCompletable is called for the
     * matching purchase.
     */
    override fun consumeProduct(productId: String): Completable {
        return Flowable.fromIterable(settings.purchases.value)
            .s { purchase -> purchase.matchesProduct(productId) }
            .t()
            .doOnError { error -> emitConsumeError(productId, error) }
            .flatMapCompletable { purchase -> consumePurchaseCompletable(purchase) }
    }

    /**
     * True when any of the purchase's product ids equals productId.
     */
    private fun Purchase.matchesProduct(productId: String): Boolean {
        return products.contains(productId)
    }

    /**
     * The error itself is dropped; the event always carries the fixed code 5.
     */
    private fun emitConsumeError(productId: String, error: Throwable) {
        eventSubject.onNext(ConsumeTransactionFailedEvent(productId, 5))
    }

    /**
     * Plain pass-through to the public consumePurchase.
     */
    private fun consumePurchaseCompletable(purchase: Purchase): Completable {
        return consumePurchase(purchase)
    }

    private fun runConsumeAction(action: ConsumeAction): Publisher<Int> {
        // Each BillingClient from clientFlowable is handed to action.execute, whose publisher
        // supplies the consume response code.
        return clientFlowable.u { client -> action.execute(client) }
    }

    private fun emitConsumeFailure(purchase: Purchase, error: Throwable) {
        val productId = purchase.firstProductId
        // The event names only the purchase's first product id and carries the error wrapped as a
        // BillingException.
        val exception = BillingException.fromThrowable(error)
        eventSubject.onNext(ConsumeTransactionFailedEvent(productId, exception))
    }

    /**
     * The code is unused; only the purchase goes into the finished event.
     */
    private fun emitConsumeSuccess(purchase: Purchase, code: Int?) {
        BillingLogs.instance.log("Consumed $purchase")
        eventSubject.onNext(ConsumeTransactionFinishedEvent(purchase))
    }

    /**
     * Builds a ConsumeAction from the purchase token and emits a failure event on error or a
     * finished event via the n callback. ignoreElement then discards the code, so callers see only
     * completion or the error.
     */
    fun consumePurchase(purchase: Purchase): Completable {
        val purchaseToken = purchase.purchaseToken
        val action = ConsumeAction(purchaseToken)
        return Flowable.just(action)
            .u { consumeAction -> runConsumeAction(consumeAction) }
            .t()
            .doOnError { error -> emitConsumeFailure(purchase, error) }
            .n { code -> emitConsumeSuccess(purchase, code) }
            .ignoreElement()
    }
}
