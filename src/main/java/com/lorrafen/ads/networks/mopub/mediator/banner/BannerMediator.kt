package com.lorrafen.ads.networks.mopub.mediator.banner

import com.lorrafen.ads.analytics.ImpressionId
import app.banner.BannerContainer
import com.lorrafen.waterfall.WaterfallEvent
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Processes banner ad creation.
 */
internal interface BannerMediator<ConfigT, ParamsT> {

    /**
     * Failing and succeeding network events.
     */
    val events: Observable<WaterfallEvent>

    /**
     * Set mediation config.
     */
    fun configure(config: ConfigT)

    /**
     * Set banner event listener.
     */
    fun setListener(listener: BannerContainer)

    /**
     * True if data for creating a banner already loaded.
     */
    fun isReady(): Boolean

    /**
     * Load a banner ad.
     */
    fun load(impressionId: ImpressionId, params: ParamsT): Single<BannerResult>

    /**
     * Unregister client as a listener.
     */
    fun unregister()
}
