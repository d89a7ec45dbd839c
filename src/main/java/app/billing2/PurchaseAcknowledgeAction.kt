/*
 * Acknowledges a single Play Billing purchase as a reactive source. It sends an acknowledge
 * request for the purchase's token. On success it emits that token once and completes. Otherwise
 * it fails with an exception built from the response code.
 */
package app.billing2

import billing.rx.BillingFlowableSource

import billing4.BillingException

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase

import io.reactivex.FlowableEmitter

class PurchaseAcknowledgeAction(private val purchase: Purchase) :
    BillingFlowableSource<String>() {
    override fun subscribe(emitter: FlowableEmitter<String>) {
        val ackParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // requireNotNull throws IllegalArgumentException if no billing client is available when
        // the source is subscribed.
        requireNotNull(getBillingClient()).acknowledgePurchase(ackParams) { billingResult ->
            if (emitter.isCancelled) {
                return@acknowledgePurchase
            }

            val responseCode = billingResult.responseCode
            if (isResponseOk(responseCode)) {
                emitter.onNext(ackParams.purchaseToken)
                emitter.onComplete()
            } else {
                val exception = BillingException.fromCode(responseCode)
                emitter.onError(exception)
            }
        }
    }
}
