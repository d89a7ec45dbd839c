/*
 * Purchase event named ESPaymentTransactionFinished that carries the purchase details in params.
 */
package billing.events

import com.android.billingclient.api.Purchase

class PaymentTransactionFinishedEvent(purchase: Purchase) :
    PurchaseBillingEvent("ESPaymentTransactionFinished", purchase)
