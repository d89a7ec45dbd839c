/*
 * Wraps querySkuDetailsAsync as a Flowable that emits the returned SkuDetails list once and
 * completes, or errors with a BillingException. observe stores the client that subscribe requires,
 * so it must come before subscription. A fresh query is sent on each subscription.
 */
package com.lorrafen.billing.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.lorrafen.billing.exception.BillingException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

internal class QuerySkuDetails(private val params: SkuDetailsParams) : BillingSource<List<SkuDetails>>() {

    override fun subscribe(emitter: FlowableEmitter<List<SkuDetails>>) {
        requireNotNull(client)
                .querySkuDetailsAsync(params) { build, list -> emitResult(emitter, build, list) }
    }

    private fun emitResult(emitter: FlowableEmitter<List<SkuDetails>>, billingResult: BillingResult, list: List<SkuDetails>?) {
        // Results that arrive after cancellation are dropped.
        if (emitter.isCancelled) {
            return
        }
        // An OK code with a null list also counts as failure, so in that case the exception
        // carries OK as its code.
        if (isSuccess(billingResult.responseCode) && list != null) {
            emitter.onNext(list)
            emitter.onComplete()
        } else {
            emitter.onError(BillingException.create(billingResult.responseCode))
        }
    }

    fun observe(billingClient: BillingClient): Flowable<List<SkuDetails>> {
        client = billingClient
        return Flowable.create(this, BackpressureStrategy.LATEST)
    }
}
