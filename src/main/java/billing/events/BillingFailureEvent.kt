/*
 * Failure event that stores an error code and a description in params. It takes both from a
 * BillingException, or derives the description from a bare code through BillingResponseMessages.
 */
package billing.events

import billing4.BillingException
import com.lorrafen.billing.entity.BillingResponseMessages

open class BillingFailureEvent : BillingEvent {
    private val errorCode: Int

    constructor(name: String, exception: BillingException) : super(name) {
        errorCode = exception.code
        params["errorCode"] = exception.code.toString()
        params["errorDescription"] = exception.message.orEmpty()
    }

    constructor(name: String, code: Int) : super(name) {
        errorCode = code
        params["errorCode"] = code.toString()
        params["errorDescription"] = BillingResponseMessages.describeCode(code)
    }

}
