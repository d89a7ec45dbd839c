/*
 * Base for failure events that writes an error code and a text description into params under fixed
 * keys. Each constructor stores the code, then fills both entries from its own source.
 */
package com.lorrafen.billing.event

import com.lorrafen.billing.entity.BillingResponseMessages
import com.lorrafen.billing.exception.BillingException

/**
 * Open so that payment and consume failures can add their product id on top.
 */
internal open class FailureEvent : BillingEvent {

    private val errorCode: Int

    constructor(name: String, exception: BillingException) : super(name) {
        this.errorCode = exception.code
        setParams(exception)
    }

    constructor(name: String, errorCode: Int) : super(name) {
        this.errorCode = errorCode
        setParams(errorCode)
    }

    /**
     * The description is the exception's message, or an empty string when the message is null.
     */
    private fun setParams(exception: BillingException) {
        params[ParamKeyStore.BASIC_PARAM_ERROR_CODE] = java.lang.String.valueOf(exception.code)
        val message = exception.message
        params[ParamKeyStore.BASIC_PARAM_ERROR_DESCRIPTION] = if (message != null) message else ""
    }

    private fun setParams(errorCode: Int) {
        params[ParamKeyStore.BASIC_PARAM_ERROR_CODE] = java.lang.String.valueOf(errorCode)
        // With no exception at hand, the description comes from BillingResponseMessages for that
        // code.
        val message = BillingResponseMessages.describeCode(errorCode)
        params[ParamKeyStore.BASIC_PARAM_ERROR_DESCRIPTION] = message
    }

    private object ParamKeyStore {
        const val BASIC_PARAM_ERROR_CODE = "errorCode"
        const val BASIC_PARAM_ERROR_DESCRIPTION = "errorDescription"
    }
}
