/*
 * Queries in-app and subscription purchases separately through the client stream and combines
 * them. Each query is wrapped in a RestorePurchasesAction.
 */
package billing.restore

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import nl.Flowable
import nl.Single

internal class BillingPurchaseRestorer(private val clientFlowable: Flowable<BillingClient>) : PurchaseRestorer {

    //region PurchaseRestorer
    override fun restorePurchases(): Single<List<Purchase>> {
        // Both queries must succeed before a result is produced; the in-app purchases come first
        // in the merged list.
        return Single.zip(
            restorePurchasesByType(BillingClient.ProductType.INAPP),
            restorePurchasesByType(BillingClient.ProductType.SUBS),
            { inappPurchases, subsPurchases -> mergePurchases(inappPurchases, subsPurchases) }
        )
    }

    /**
     * A fresh action is created per call and run against the client stream; the first emitted list
     * becomes the single result.
     */
    fun restorePurchasesByType(productType: String): Single<List<Purchase>> {
        return Flowable.just(RestorePurchasesAction(productType))
            .flatMap { action ->
                runRestoreAction(action)
            }
            .firstOrError()
    }

    /**
     * Plain concatenation with no deduplication.
     */
    private fun mergePurchases(inappPurchases: List<Purchase>, subsPurchases: List<Purchase>): List<Purchase> {
        return inappPurchases + subsPurchases
    }

    /**
     * Each client emitted by clientFlowable starts its own query for this action.
     */
    private fun runRestoreAction(action: RestorePurchasesAction): Flowable<List<Purchase>> {
        return clientFlowable.flatMap { client ->
            action.toFlowable(client)
        }
    }
    //endregion
}
