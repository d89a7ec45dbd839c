/*
 * Writes a short status block for the open-ad config to the OpenAdSettings log when given an
 * AdsConfig.
 */
package com.lorrafen.ads.controller.openad.config

import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.ConfigDescriber
import com.lorrafen.ads.controller.openad.settings.OpenAdSettings

class OpenAdConfigDebugger : ConfigDescriber() {

    override fun apply(config: AdsConfig) {
        // Both the OpenAd and AdMob lines print the same isEnabled flag.
        OpenAdSettings.log(
                """ 
    OpenAd(${config.openAdConfig.isEnabled.statusText()})
        -AdMob(${config.openAdConfig.isEnabled.statusText()})
        """
        )
    }
}
