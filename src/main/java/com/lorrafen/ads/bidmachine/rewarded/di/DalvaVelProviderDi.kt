package com.lorrafen.ads.bidmachine.rewarded.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependencies
import com.lorrafen.ads.bidmachine.rewarded.BidMachineDalvaVelProvider
import com.lorrafen.ads.rewarded.di.RewardedProviderDi
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager

/**
 * Dependencies of the BidMachine rewarded post-bid provider.
 */
internal class DalvaVelProviderDi(
    val dalvaVelProvider: BidMachineDalvaVelProvider,
    private val providerDi: RewardedProviderDi
) : RewardedProviderDi {

    /**
     * Every member reads from providerDi on each access. Only dalvaVelProvider is held directly by
     * this class.
     */
    override val loggerDi: RewardedDependencies
        get() = providerDi.loggerDi

    override val calendar: TimeProvider
        get() = providerDi.calendar

    override val commonInfo: CommonEventProperties
        get() = providerDi.commonInfo

    override val analytics: EventConsumer
        get() = providerDi.analytics

    /**
     * This session is what the provider passes into each BidMachineRewarded it creates.
     */
    override val session: SessionManager
        get() = providerDi.session

}
