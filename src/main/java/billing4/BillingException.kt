/*
 * Carries a billing response code as an exception. By default the message comes from
 * BillingResponseMessages for that code. fromCode builds one directly. fromThrowable returns an
 * existing BillingException unchanged and wraps anything else as DEVELOPER_ERROR, keeping the
 * original message.
 */
package billing4

import com.lorrafen.billing.entity.BillingResponseMessages
import com.android.billingclient.api.BillingClient

class BillingException private constructor(private val errorCode: Int, errorMessage: String? = BillingResponseMessages.describeCode(errorCode)) : Exception(errorMessage) {

    val code: Int
        get() = errorCode

    /**
     * Prints only the code, not the message.
     */
    override fun toString(): String {
        return "BillingException{" +
                "code=" + errorCode +
                '}'
    }

    companion object {

        fun fromCode(errorCode: Int): BillingException {
            return BillingException(errorCode)
        }


        fun fromThrowable(throwable: Throwable): BillingException {
            return if (throwable is BillingException) {
                throwable
            } else {
                BillingException(BillingClient.BillingResponseCode.DEVELOPER_ERROR, throwable.message)
            }
        }
    }
}
