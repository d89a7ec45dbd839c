package billing.log

import com.lorrafen.billing.module.BillingModule
import com.lorrafen.logging.TaggedLogger

/**
 * The billing logger, under the name that this package's callers import.
 */
object BillingLogs {
    val logger: TaggedLogger = BillingModule
}
