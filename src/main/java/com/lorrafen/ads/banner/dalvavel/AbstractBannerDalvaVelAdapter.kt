/*
 * Keeps the banner host container for one adapter: attachContainer stores it and unregister drops
 * it, while subclasses can only read it through the property.
 */
package com.lorrafen.ads.banner.dalvavel

import com.lorrafen.ads.AdType
import com.lorrafen.ads.ad.banner.BannerAd
import app.banner.BannerContainer as BannerAdHost
import com.lorrafen.ads.dalvavel.DalvaVelAdapterBase
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.clock.TimeProvider

internal abstract class AbstractBannerDalvaVelAdapter<ProviderT : DalvaVelProvider>(
    provider: ProviderT,
    calendar: TimeProvider
) : DalvaVelAdapterBase<BannerDalvaVelParams, BannerAd, ProviderT>(
    AdType.BANNER, provider, calendar
), BannerDalvaVelAdapter {

    /**
     * Null until attachContainer runs and again after unregister, so subclass code must cope with
     * having no host.
     */
    protected var bannerContainer: BannerAdHost? = null
        private set

    override fun attachContainer(bannerContainer: BannerAdHost) {
        this.bannerContainer = bannerContainer
    }

    override fun unregister() {
        bannerContainer = null
    }

}
