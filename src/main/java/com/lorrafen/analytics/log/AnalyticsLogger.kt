/*
 * Logger shared across analytics code, tagging messages with the module tag and namespace.
 */
package com.lorrafen.analytics.log

import com.lorrafen.logging.TaggedLogger

internal object AnalyticsLogger : TaggedLogger(
    tag = "AnalyticsModule",
    loggerNamespace = "com.lorrafen.analytics"
)
