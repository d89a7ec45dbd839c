package com.lorrafen.config.module

import com.lorrafen.logging.TaggedLogger

/**
 * Shared internal logger for config module.
 */
internal object ConfigLog : TaggedLogger("ConfigModule", "com.lorrafen.config")
