/*
 * Event for a completed payment, recording the purchase's sku, purchase time and order id.
 */
package com.lorrafen.billing.event

import com.android.billingclient.api.Purchase

internal class PaymentFinishedEvent(purchase: Purchase) : PurchaseEvent(EVENT_NAME, purchase) {

    companion object {
        private const val EVENT_NAME = "ESPaymentTransactionFinished"
    }
}
