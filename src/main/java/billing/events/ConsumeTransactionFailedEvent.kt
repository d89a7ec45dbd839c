/*
 * Failure event named ESConsumeTransactionFailed. Both constructors add the product id under the
 * shared productId key, next to the code and description set by BillingFailureEvent.
 */
package billing.events

import billing4.BillingException

class ConsumeTransactionFailedEvent : BillingFailureEvent {

    private val productId: String

    constructor(productId: String, code: Int) : super("ESConsumeTransactionFailed", code) {
        this.productId = productId
        params[BillingEvent.productIdKey] = productId
    }

    constructor(productId: String, error: BillingException) : super(
        "ESConsumeTransactionFailed",
        error
    ) {
        this.productId = productId
        params[BillingEvent.productIdKey] = productId
    }

}
