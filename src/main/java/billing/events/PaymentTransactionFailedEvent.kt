/*
 * Failure event named ESPaymentTransactionFailed. The code-only constructor leaves out the
 * productId param, while the exception constructor adds it.
 */
package billing.events

import billing4.BillingException

class PaymentTransactionFailedEvent : BillingFailureEvent {

    private val productId: String?

    constructor(code: Int) : super("ESPaymentTransactionFailed", code) {
        this.productId = null
    }

    constructor(productId: String, error: BillingException) : super(
        "ESPaymentTransactionFailed",
        error
    ) {
        this.productId = productId
        params[BillingEvent.productIdKey] = productId
    }

}
