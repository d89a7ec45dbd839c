package com.lorrafen.ads.safety.adtracker

import com.lorrafen.ads.safety.config.SafetyConfig

/**
 * Config can be replaced while running.
 */
interface ConfigurableAdTracker {
    var config: SafetyConfig
}
