/*
 * Base for events built from a Purchase. The init block runs before subclass bodies and copies the
 * sku under productId, the purchase time as a decimal string, and the order id.
 */
package com.lorrafen.billing.event

import com.android.billingclient.api.Purchase

internal abstract class PurchaseEvent(name: String, val purchase: Purchase) : BillingEvent(name) {

    init {
        params.put(productIdParam, purchase.sku)
        params.put(
                ParamKeyStore.BASIC_PARAM_PURCHASE_TIME,
                purchase.purchaseTime.toString()
        )
        params.put(ParamKeyStore.BASIC_PARAM_ORDER_ID, purchase.orderId)
    }

    private object ParamKeyStore {
        const val BASIC_PARAM_PURCHASE_TIME = "purchaseTime"
        const val BASIC_PARAM_ORDER_ID = "orderId"
    }
}
