/*
 * Single TaggedLogger instance that the billing storage code writes its log lines through.
 */
package com.lorrafen.billing.module

import com.lorrafen.logging.TaggedLogger

object BillingModule : TaggedLogger(
    tag = "BillingModule",
    loggerNamespace = "com.lorrafen.billing"
)
