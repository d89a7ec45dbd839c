package com.lorrafen.ads.mediation

import com.lorrafen.ads.analytics.ImpressionId
import app.banner.BannerContainer
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerMediatorParams
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerResult
import com.lorrafen.waterfall.WaterfallEvent
import io.reactivex.Observable
import io.reactivex.Single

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
    ): Single<BannerResult>

    /**
     * Observe load events.
     */
    fun observeBannerEvents(): Observable<WaterfallEvent>

    /**
     * Unregisters the banner mediator.
     */
    fun unregister()

}
