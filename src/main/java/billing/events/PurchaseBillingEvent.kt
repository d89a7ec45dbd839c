/*
 * Fills params from a Purchase at construction: the first product id, the purchase time as a
 * string, and the order id.
 */
package billing.events

import billing5.getFirstProductId
import com.android.billingclient.api.Purchase

abstract class PurchaseBillingEvent(name: String, val purchase: Purchase) : BillingEvent(name) {

    init {
        params[BillingEvent.productIdKey] = purchase.getFirstProductId()
        params["purchaseTime"] = purchase.purchaseTime.toString()
        params["orderId"] = purchase.orderId
    }
}
