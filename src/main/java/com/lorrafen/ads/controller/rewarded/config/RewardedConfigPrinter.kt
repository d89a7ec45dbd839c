/*
 * Logs the rewarded setup as one indented tree: overall switch, pre-bid sources, mediator, and
 * DalvaVel sources.
 */
package com.lorrafen.ads.controller.rewarded.config

import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.ConfigDescriber
import com.lorrafen.ads.controller.rewarded.log.RewardedLogTag

class RewardedConfigPrinter : ConfigDescriber() {

    override fun apply(config: AdsConfig) {
        // Pre-bid and mediator lines print isEnabled through statusText, while DalvaVel sources
        // print their own describe text; the raw string is not trimmed, so its leading spaces and
        // blank lines reach the log as written.
        RewardedLogTag.info(
            """ 
    Rewarded(${config.rewardedConfig.isEnabled.statusText()})
        PreBid(${config.rewardedConfig.preBidConfig.isEnabled.statusText()})
            -Amazon(${config.amazonConfig.preBidRewardedConfig.isEnabled.statusText()})
            -BidMachine(${config.bidMachineConfig.preBidRewardedConfig.isEnabled.statusText()})
            -Facebook(${config.facebookConfig.preBidRewardedConfig.isEnabled.statusText()})
        Mediator(${config.mediatorConfig.rewardedMediatorConfig.isEnabled.statusText()})
        DalvaVel(${config.rewardedConfig.dalvaVelConfig.isEnabled.statusText()})
            -AdMob(${config.adMobConfig.dalvaVelRewardedConfig.describe()})
            -BidMachine(${config.bidMachineConfig.dalvaVelRewardedConfig.describe()})
            -Unity(${config.unityConfig.dalvaVelRewardedConfig.describe()})
        """
        )
    }
}
