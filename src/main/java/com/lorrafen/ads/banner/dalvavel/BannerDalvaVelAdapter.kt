package com.lorrafen.ads.banner.dalvavel

import com.lorrafen.ads.ad.banner.BannerAd
import app.banner.BannerContainer as BannerAdHost
import com.lorrafen.ads.dalvavel.DalvaVelAdapter

/**
 * Abstract adapter that loads [BannerAd].
 */
interface BannerDalvaVelAdapter : DalvaVelAdapter<BannerDalvaVelParams, BannerAd> {
    /**
     * Attaches container to adapter.
     */
    fun attachContainer(bannerContainer: BannerAdHost)

    /**
     * Counterpart of attachContainer. The manager's unregister calls it on every adapter.
     */
    fun unregister()
}
