/*
 * Event for a finished consume, carrying the purchase's sku, time and order id.
 */
package com.lorrafen.billing.event

import com.android.billingclient.api.Purchase

internal class ConsumeFinishedEvent(purchase: Purchase) : PurchaseEvent("ESConsumeTransactionFinished", purchase)
