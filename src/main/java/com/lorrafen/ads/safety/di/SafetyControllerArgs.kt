/*
 * Bundles the starting config and the tracker that SafetyControllerImpl receives through its
 * single constructor argument.
 */
package com.lorrafen.ads.safety.di

import com.lorrafen.ads.safety.adtracker.ConfigurableAdTracker
import com.lorrafen.ads.safety.config.SafetyConfig

internal class SafetyControllerArgs(
    val initialConfig: SafetyConfig,
    val adTrackerController: ConfigurableAdTracker,

)
