/*
 * Logs, through InterstitialLogger, a tree showing which interstitial parts are switched on: the
 * interstitial itself, pre-bid and its networks, the mediator, and DalvaVel with its networks. The
 * text is rebuilt from the given AdsConfig on every apply call.
 */
package com.lorrafen.ads.controller.interstitial.config

import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.ConfigDescriber
import com.lorrafen.ads.controller.interstitial.logging.InterstitialLogger

internal class InterstitialConfigLogger : ConfigDescriber() {

    override fun apply(config: AdsConfig) {
        // The raw string has no trimIndent, so its leading spaces and opening line break reach the
        // log as written. The PreBid and DalvaVel headers come from interstitialConfig, while each
        // child line reads its own network's config.
        InterstitialLogger.log(
            """ 
    Interstitial(${config.interstitialConfig.isEnabled.statusText()})
        PreBid(${config.interstitialConfig.preBidConfig.isEnabled.statusText()})
            -Amazon(${config.amazonConfig.preBidInterstitialConfig.isEnabled.statusText()})
            -BidMachine(${config.bidMachineConfig.preBidInterstitialConfig.isEnabled.statusText()})
            -Facebook(${config.facebookConfig.preBidInterstitialConfig.isEnabled.statusText()})
        Mediator(${config.mediatorConfig.interMediatorConfig.isEnabled.statusText()})
        DalvaVel(${config.interstitialConfig.dalvaVelConfig.isEnabled.statusText()})
            -AdMob(${config.adMobConfig.dalvaVelInterstitialConfig.describe()})
            -BidMachine(${config.bidMachineConfig.dalvaVelInterstitialConfig.describe()})
            -Inneractive(${config.inneractiveConfig.interstitialConfig.describe()})
            -Unity(${config.unityConfig.dalvaVelInterstitialConfig.describe()})
        """
        )
    }

}
