/*
 * Failure event for a consume that did not succeed, tagged with the product id; FailureEvent fills
 * in the error code and description from either an exception or a raw code.
 */
package com.lorrafen.billing.event

import com.lorrafen.billing.exception.BillingException

internal class ConsumeFailedEvent : FailureEvent {

    private val productId: String

    constructor(productId: String, exception: BillingException) : super("ESConsumeTransactionFailed", exception) {
        this.productId = productId
        params.put(productIdParam, productId)
    }

    constructor(productId: String, errorCode: Int) : super("ESConsumeTransactionFailed", errorCode) {
        this.productId = productId
        params.put(productIdParam, productId)
    }
}
