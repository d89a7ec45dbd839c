/*
 * Adapts an existing AdsBaseDi for DalvaVel code by forwarding every inherited property to
 * providerDi, while also carrying the BidMachineModule given as dalvaVelProvider. Nothing is
 * stored apart from those two constructor values, so any object needing AdsBaseDi can receive this
 * wrapper in place of the original.
 */
package ads.dalvavel

import ads.banner.BannerHeightProvider
import ads.dependencies.Dependencies
import ads.info.CommonInfo
import app.ads.bidmachine.BidMachineModule
import app.ads.di.AdsBaseDi
import app.valderia.AdCounters
import app.analytics2.EventConsumer
import mediation.MediationInfo
import time.Clock

internal class DalvaVelDependencies(
    val dalvaVelProvider: BidMachineModule,
    private val providerDi: AdsBaseDi
) : AdsBaseDi {

    /**
     * Custom getters read providerDi on each access instead of copying values at construction, so
     * they always reflect providerDi's current answers.
     */
    override val calendar: Clock
        get() = providerDi.calendar

    override val commonInfo: CommonInfo
        get() = providerDi.commonInfo

    override val mediationInfo: MediationInfo
        get() = providerDi.mediationInfo

    override val loggerDi: Dependencies
        get() = providerDi.loggerDi

    override val analytics: EventConsumer
        get() = providerDi.analytics

    override val settings: AdCounters
        get() = providerDi.settings

    override val bannerHeightController: BannerHeightProvider
        get() = providerDi.bannerHeightController
}
