package com.lorrafen.ads.networks.mopub.mediator.banner

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.units.banner.BannerAdHost
import com.lorrafen.waterfall.WaterfallEvent
import g.a.r
import g.a.y

/**
 * Processes banner ad creation.
 */
internal interface BannerMediator<ConfigT, ParamsT> {

    /**
     * Failing and succeeding network events.
     */
    val events: r<WaterfallEvent>

    /**
     * Set mediation config.
     */
    fun configure(config: ConfigT)

    /**
     * Set banner event listener.
     */
    fun setListener(listener: BannerAdHost)

    /**
     * True if data for creating a banner already loaded.
     */
    fun isReady(): Boolean

    /**
     * Load a banner ad.
     */
    fun load(impressionId: ImpressionId, params: ParamsT): y<BannerResult>

    /**
     * Unregister client as a listener.
     */
    fun unregister()
}
