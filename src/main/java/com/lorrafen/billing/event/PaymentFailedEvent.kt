/*
 * Failure event for a payment; the code-only constructor leaves productId null and adds no
 * productId param, while the exception constructor records both.
 */
package com.lorrafen.billing.event

import com.lorrafen.billing.exception.BillingException

internal class PaymentFailedEvent : FailureEvent {

    private val productId: String?

    constructor(errorCode: Int) : super("ESPaymentTransactionFailed", errorCode) {
        this.productId = null
    }

    constructor(productId: String, exception: BillingException) : super("ESPaymentTransactionFailed", exception) {
        this.productId = productId
        params.put(productIdParam, productId)
    }
}
