/*
 * Consumes one purchase token through the Play Billing client as a flowable source. Subscribing
 * starts an asynchronous consume call, and its callback reports either one response code followed
 * by completion, or an error built from that code.
 */
package app.billing3

import billing.rx.BillingFlowableSource
import billing4.BillingException
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import io.reactivex.FlowableEmitter

class ConsumeAction(private val purchaseToken: String) : BillingFlowableSource<Int>() {

    override fun subscribe(emitter: FlowableEmitter<Int>) {
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        // requireNotNull throws IllegalArgumentException when getBillingClient returns null, so a
        // client must be available before subscription.
        val client = requireNotNull(getBillingClient())
        client.consumeAsync(params) { billingResult: BillingResult, _: String ->
            onConsumeResult(emitter, billingResult)
        }
    }

    private fun onConsumeResult(emitter: FlowableEmitter<Int>, billingResult: BillingResult) {
        // A result that arrives after cancellation is dropped, so a cancelled subscriber receives
        // nothing.
        if (emitter.isCancelled) return

        val code = billingResult.responseCode
        if (isResponseOk(code)) {
            emitter.onNext(code)
            emitter.onComplete()
        } else {
            emitter.onError(BillingException.fromCode(code))
        }
    }
}
