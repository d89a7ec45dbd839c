/*
 * Exception carrying a numeric billing code, whose message defaults to the text
 * BillingResponseMessages gives for that code. Instances come only from create or wrap; wrap
 * returns an existing BillingException unchanged and gives any other throwable code 5 with that
 * throwable's message.
 */
package com.lorrafen.billing.exception

import com.lorrafen.billing.entity.BillingResponseMessages

public class BillingException private constructor(
    public val code: Int,
    message: String? = BillingResponseMessages.describeCode(code)
) : Exception(message) {
    public companion object {

        public fun create(code: Int): BillingException {
            return BillingException(code)
        }

        @JvmStatic
        public fun wrap(throwable: Throwable): BillingException {
            if (throwable is BillingException) {
                return throwable
            }
            return BillingException(5, throwable.message)
        }
    }

    override fun toString(): String {
        return "BillingException{" +
                "code=" + code +
                '}'
    }
}
