/*
 * Exposes one ad type's bidding as a BidRequester and recreates or tears down the underlying
 * BidAuction as the config changes. An enabled config updates the existing manager or builds a new
 * one. A disabled config destroys it, and requests then fail with "Disabled.".
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.prebid.config.PreBidConfig
import com.lorrafen.ads.bid.controller.AdTypeControllerDependencies
import com.lorrafen.ads.bid.controller.ControllerDependencies
import com.lorrafen.ads.bid.log.BidManagerLog
import io.reactivex.Single

class BidManager2(di: AdTypeControllerDependencies) : BidRequester {

    private val adType: AdType = di.adType
    private val dependencies: ControllerDependencies = di.controllerDi

    var config: PreBidConfig = di.initialConfig
        private set

    /**
     * Built eagerly from the initial config even when that config is disabled; BidAuction's
     * loadBids checks isEnabled itself.
     */
    private var bidManager: BidManager? = createBidManager(adType, config)

    private fun createBidManager(adType: AdType, config: PreBidConfig): BidManager {
        return BidAuction(dependencies, config, adType)
    }

    private fun applyConfig(config: PreBidConfig) {
        if (config.isEnabled) {
            val manager = bidManager
            if (manager != null) {
                manager.updateConfig(config)
            } else {
                bidManager = createBidManager(adType, config)
            }
        } else {
            BidManagerLog.v("BidManager $adType. Disabled via config")
            bidManager?.destroy()
            bidManager = null
        }
    }

    override fun requestBid(impressionId: ImpressionId): Single<out BidManagerResult> {
        // A null manager means bidding was disabled by config.
        return bidManager?.requestBid(impressionId)
            ?: Single.just(BidManagerResult.Fail("Disabled."))
    }

    override fun updateConfig(config: PreBidConfig) {
        // Relies on PreBidConfig equality; an equal config skips all work, including rebuilding a
        // destroyed manager.
        if (this.config == config) {
            //Config not changes, so return
            return
        }
        BidManagerLog.d("Config update: $config")
        applyConfig(config)
        // Stored only after applyConfig, so applyConfig still sees the previous value through the
        // field if needed.
        this.config = config
    }
}
