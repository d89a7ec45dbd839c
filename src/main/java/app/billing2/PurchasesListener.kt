package app.billing2

import com.android.billingclient.api.Purchase

/**
 * Receiver for batches of purchases; PurchaseAcknowledger is one implementation.
 */
interface PurchasesListener {

    /**
     * Handles the given list of purchases.
     */
    fun onPurchases(purchases: List<Purchase>)
}
