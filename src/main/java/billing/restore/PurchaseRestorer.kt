/*
 * Contract for fetching the user's existing Play Billing purchases.
 */
package billing.restore

import com.android.billingclient.api.Purchase
import io.reactivex.Single

/**
 * API for restoring Purchases
 */
internal interface PurchaseRestorer {

    fun restorePurchases(): Single<List<Purchase>>
}
