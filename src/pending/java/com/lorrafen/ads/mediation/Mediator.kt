package com.lorrafen.ads.mediation

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.banner.BannerContainer
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerMediatorParams
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerResult
import com.lorrafen.waterfall.WaterfallEvent
import g.a.r
import g.a.y

/**
 * Mediator for banner ads.
 */
interface Mediator : AdMediator {

    /**
     * Attach [bannerContainer] to banner mediator
     */
    fun attachBannerContainer(bannerContainer: BannerContainer)

    /**
     * Load banner mediation
     * @param impressionId impression id
     * @return result of the banner mediation.
     */
    fun loadBanner(
        impressionId: ImpressionId,
        params: BannerMediatorParams
    ): y<BannerResult>

    /**
     * Observe load events.
     */
    fun observeBannerEvents(): r<WaterfallEvent>

    /**
     * Unregisters the banner mediator.
     */
    fun unregister()

}
