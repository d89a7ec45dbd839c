package com.lorrafen.battery.log

import com.lorrafen.logging.TaggedLogger

/**
 * Used for logging
 */
internal object AppInfo : TaggedLogger(
    tag = "EasyBattery",
    loggerNamespace = "com.lorrafen.battery"
)
