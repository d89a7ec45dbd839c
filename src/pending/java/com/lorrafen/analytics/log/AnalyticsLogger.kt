package com.lorrafen.analytics.log

import com.lorrafen.logging.TaggedLogger

/**
 * Shared tagged logger for all analytics adapters in this package.
 */
internal object AnalyticsLogger : TaggedLogger(
    name = "AnalyticsModule",
    className = "com.lorrafen.analytics"
)
