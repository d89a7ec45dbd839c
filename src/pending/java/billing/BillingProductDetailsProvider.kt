/*
 * Fetches Play Billing product details by splitting the requested ids according to the product
 * type stored in PurchaseStore and running one query per type. queryProductDetails wraps a
 * ProductDetailsQuery and flat-maps it onto each BillingClient from the flowable, keeping the
 * first result list. When both types are present, the two queries are zipped and their lists
 * joined with in-app details first, then subscription details.
 */
package billing

import billing.purchases.PurchaseStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import nl.Flowable
import nl.Single

/**
 * [ProductDetailsProvider] implementation which requests data from the Billing client.
 */
@Suppress("DEPRECATION")
internal class BillingProductDetailsProvider(
    private val settings: PurchaseStore,
    private val clientFlowable: Flowable<BillingClient>
) : ProductDetailsProvider {

    override fun fetchProductDetails(productIds: List<String>): Single<List<ProductDetails>> {
        val subscriptionIds: MutableList<String> = mutableListOf()
        val purchaseIds: MutableList<String> = mutableListOf()

        for (productId in productIds) {
            // Only ids whose stored type equals SUBS count as subscriptions; every other stored
            // value goes to the in-app list.
            val productType = settings.getProductType(productId)
            if (BillingClient.ProductType.SUBS == productType) {
                subscriptionIds.add(productId)
            } else {
                purchaseIds.add(productId)
            }
        }

        // Example: ids a (SUBS) and b (other) run both queries, and the result lists b's details
        // before a's.
        val task = if (subscriptionIds.isNotEmpty() && purchaseIds.isNotEmpty()) {
            val rxRequests = Single.zip(
                queryProductDetails(purchaseIds, BillingClient.SkuType.INAPP),
                queryProductDetails(subscriptionIds, BillingClient.SkuType.SUBS)
            ) { inapp: List<ProductDetails>, subs: List<ProductDetails> ->
                // Combine both task results
                mergeProductLists(inapp, subs)
            }
            rxRequests
        } else if (subscriptionIds.isNotEmpty()) {
            queryProductDetails(subscriptionIds, BillingClient.SkuType.SUBS)
        } else {
            // An empty productIds list also ends up here and issues an in-app query with no ids.
            queryProductDetails(purchaseIds, BillingClient.SkuType.INAPP)
        }

        return task
    }

    fun getProductDetails2(productId: String): Single<ProductDetails> {
        return getProductDetailsOfType(
            productId,
            settings.getProductType(productId)
        )
    }

    fun getProductDetailsOfType(
        productId: String,
        @BillingClient.SkuType skuType: String
    ): Single<ProductDetails> {
        // firstProductDetails uses List.first(), which throws NoSuchElementException if the query
        // returns no details.
        return queryProductDetails(listOf(productId), skuType)
            .map { firstProductDetails(it) }
    }

    fun queryProductDetails(
        skuIds: List<String>,
        @BillingClient.SkuType skuType: String
    ): Single<List<ProductDetails>> {
        return Flowable.just(ProductDetailsQuery(skuIds, skuType))
            .flatMap(this::queryWithClient)
            .firstOrError()
    }

    private fun queryWithClient(action: ProductDetailsQuery): Flowable<List<ProductDetails>> {
        return clientFlowable.flatMap { action.toFlowable(it) }
    }

    private fun mergeProductLists(
        first: List<ProductDetails>,
        second: List<ProductDetails>
    ): List<ProductDetails> =
        first + second

    private fun firstProductDetails(skuDetailsList: List<ProductDetails>): ProductDetails {
        return skuDetailsList.first()
    }
}
