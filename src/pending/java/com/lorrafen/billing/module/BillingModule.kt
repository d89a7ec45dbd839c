package com.lorrafen.billing.module

import com.lorrafen.logging.TaggedLogger

/**
 * Shared tagged logger for the billing package; storage writes use it.
 */
object BillingModule : TaggedLogger(
    name = "BillingModule",
    `package` = "com.lorrafen.billing"
)
