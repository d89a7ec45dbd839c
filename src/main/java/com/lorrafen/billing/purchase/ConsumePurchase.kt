/*
 * Wraps consumeAsync for one purchase token as a Flowable that emits the response code and
 * completes on OK, or errors with a BillingException carrying the code. The consume params are
 * rebuilt from the token on every subscription. observe has to set client first, otherwise
 * requireNotNull throws.
 */
package com.lorrafen.billing.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.lorrafen.billing.exception.BillingException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

internal class ConsumePurchase constructor(private val token: String) : BillingSource<Int>() {

    override fun subscribe(emitter: FlowableEmitter<Int>) {
        val params = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build()
        requireNotNull(client).consumeAsync(params) { build, s -> emitResult(emitter, build, s) }
    }

    private fun emitResult(emitter: FlowableEmitter<Int>, billingResult: BillingResult, s: String) {
        // The callback can arrive after cancellation, and emitting to a cancelled emitter is
        // skipped.
        if (emitter.isCancelled) {
            return
        }
        val responseCode = billingResult.responseCode
        if (isSuccess(responseCode)) {
            // Only reached when the code is BillingResponseCode.OK, so the emitted value serves
            // only as a success signal.
            emitter.onNext(responseCode)
            emitter.onComplete()
        } else {
            emitter.onError(BillingException.create(responseCode))
        }
    }

    fun observe(billingClient: BillingClient): Flowable<Int> {
        client = billingClient
        return Flowable.create(this, BackpressureStrategy.LATEST)
    }
}
