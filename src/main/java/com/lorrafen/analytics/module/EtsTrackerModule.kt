/*
 * Shared tagged logger object that the ETS tracker classes log through.
 */
package com.lorrafen.analytics.module

import com.lorrafen.logging.TaggedLogger

internal object EtsTrackerModule : TaggedLogger(
    "EtsTrackerModule",
    "com.lorrafen.analytics.ets"
)
