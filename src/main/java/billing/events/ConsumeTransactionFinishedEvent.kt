/*
 * Purchase event named ESConsumeTransactionFinished that carries the purchase details in params.
 */
package billing.events

import com.android.billingclient.api.Purchase

class ConsumeTransactionFinishedEvent(purchase: Purchase) :
    PurchaseBillingEvent("ESConsumeTransactionFinished", purchase)
