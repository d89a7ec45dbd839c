package com.lorrafen.ads.safety

import com.lorrafen.ads.safety.config.SafetyConfig

/**
 * Ad safety controller.
 */
interface SafetyController {

    /**
     * Set safety state.
     */
    fun setState(state: SafetyConfig)

}
