/*
 * Builds a Play Billing product details request for a single product type and delivers its result
 * through a flowable emitter. subscribe turns each id into a QueryProductDetailsParams.Product
 * that carries the same type, then calls queryProductDetailsAsync on the client from the
 * BillingFlowableSource base. The callback passes the result to onProductDetailsResult. On success
 * that method emits one list and then completes; otherwise it emits a BillingException built from
 * the response code.
 */
package billing

import billing.rx.BillingFlowableSource
import billing4.BillingException
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import nl.FlowableEmitter

/**
 * Helper class for Google Play Billing Library [BillingClient.queryProductDetailsAsync] method.
 *
 * @param productIds Google Play Billing product ids.
 * @param productType [BillingClient.ProductType].
 */
internal class ProductDetailsQuery(
    private val productIds: List<String>,
    private val productType: String
) : BillingFlowableSource<List<ProductDetails>>() {

    override fun subscribe(emitter: FlowableEmitter<List<ProductDetails>>) {
        val productList: MutableList<QueryProductDetailsParams.Product> =
            ArrayList(productIds.size)
        for (productId: String in productIds) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()
            )
        }

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

        // getBillingClient() must return a client by the time subscribe runs; otherwise
        // requireNotNull throws IllegalArgumentException here.
        requireNotNull(getBillingClient()).queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            onProductDetailsResult(emitter, this, billingResult, productDetailsList)
        }
    }

    /**
     * Called after querying product details.
     */
    private fun onProductDetailsResult(
        emitter: FlowableEmitter<List<ProductDetails>>,
        query: ProductDetailsQuery,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        // A result that arrives after the emitter was cancelled is dropped without emitting
        // anything.
        if (emitter.isCancelled) {
            return
        }

        if (query.isResponseOk(billingResult.responseCode)) {
            emitter.onNext(productDetailsList)
            emitter.onComplete()
        } else {
            emitter.onError(BillingException.fromResponseCode(billingResult.responseCode))
        }
    }
}
