/*
 * Forwards a new SafetyConfig to the ad tracker controller and ignores a value equal to the
 * current one.
 */
package com.lorrafen.ads.safety

import androidx.annotation.Keep
import com.lorrafen.ads.safety.config.SafetyConfig
import com.lorrafen.ads.safety.di.SafetyControllerArgs

internal class SafetyControllerImpl(di: SafetyControllerArgs) : SafetyController {

    @Keep
    private val adTrackerController = di.adTrackerController
    /**
     * Starts from the injected config, so setting that same config first does nothing.
     */
    private var state: SafetyConfig = di.initialConfig

    override fun setState(value: SafetyConfig) {
        //Ignore same states
        if (state == value) return

        adTrackerController.config = value
        state = value
    }
}
