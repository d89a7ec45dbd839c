/*
 * Wraps BillingClient.acknowledgePurchase as a Flowable that emits the acknowledged purchase token
 * and completes on OK, or fails with a BillingException carrying the response code. observe must
 * run before subscription, because it stores the client that subscribe reads. Without it,
 * requireNotNull throws IllegalArgumentException.
 */
package com.lorrafen.billing.purchase

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.lorrafen.billing.exception.BillingException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

internal class AcknowledgePurchase(
        private val params: AcknowledgePurchaseParams
) : BillingSource<String>() {

    override fun subscribe(emitter: FlowableEmitter<String>) {
        requireNotNull(client)
                .acknowledgePurchase(params) { build -> emitResult(emitter, build) }
    }

    private fun emitResult(emitter: FlowableEmitter<String>, billingResult: BillingResult) {
        // The callback can arrive after downstream cancelled, so nothing is emitted then.
        if (emitter.isCancelled) {
            return
        }
        val responseCode = billingResult.responseCode
        if (isSuccess(responseCode)) {
            // The token comes from the request params, not the result, so callers can match it to
            // the purchase they acknowledged.
            emitter.onNext(params.purchaseToken)
            emitter.onComplete()
        } else {
            emitter.onError(BillingException.create(responseCode))
        }
    }

    fun observe(billingClient: BillingClient): Flowable<String> {
        client = billingClient
        return Flowable.create(this, BackpressureStrategy.LATEST)
    }
}
