package com.lorrafen.billing.log

import com.lorrafen.billing.module.BillingModule

/**
 * Short log calls of the billing package, written through BillingModule's logger.
 */
internal object BillingLog {

    fun v(message: String) = BillingModule.logFine(message)

    fun e(message: String) = BillingModule.logSevere(message)
}
