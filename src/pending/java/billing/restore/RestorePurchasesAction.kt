/*
 * Runs a Play Billing purchase query for one product type and turns the asynchronous callback into
 * a flowable signal. Subscribing starts the query, and the callback emits either one list followed
 * by completion or an error built from the response code.
 */
package billing.restore

import billing.rx.BillingFlowableSource
import billing4.BillingException
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import nl.FlowableEmitter

/**
 * Restore purchases from Google Play using [BillingClient]
 */
internal class RestorePurchasesAction(private val productType: String) : BillingFlowableSource() {

    //region FlowableSource
    override fun subscribe(emitter: FlowableEmitter<List<Purchase>>) {
        val queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build()

        // requireNotNull throws if the base class has no client yet, before any query is sent.
        requireNotNull(billingClient).queryPurchasesAsync(queryParams) { billingResult, purchaseResults ->
            onPurchasesResponse(emitter, this, billingResult, purchaseResults)
        }
    }
    //endregion

    private fun onPurchasesResponse(
        emitter: FlowableEmitter<List<Purchase>>,
        action: RestorePurchasesAction,
        billingResult: BillingResult,
        purchaseList: List<Purchase>
    ) {
        // If the subscriber has already cancelled, the response is dropped and nothing is emitted.
        if (!emitter.isCancelled) {
            if (action.isResponseOk(billingResult.responseCode)) {
                emitter.onNext(purchaseList)
                emitter.onComplete()
            } else {
                // A response code that isResponseOk rejects ends the stream with an error carrying
                // that code.
                emitter.onError(BillingException.fromResponseCode(billingResult.responseCode))
            }
        }
    }
}
