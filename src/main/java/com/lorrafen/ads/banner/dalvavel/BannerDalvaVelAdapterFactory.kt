/*
 * Builds the fixed set of banner adapters, one per ad network, when the factory is created, and
 * returns that same set on every getAdapters call. Each adapter gets its network-specific provider
 * paired with the shared providerDi inside a wrapper object, so every adapter built here shares
 * one providerDi. The banner manager goes through this set to attach containers, start auctions
 * and unregister.
 */
package com.lorrafen.ads.banner.dalvavel

import com.lorrafen.ads.admob.provider.banner.AdMobBannerConfigProvider
import com.lorrafen.ads.admob.provider.banner.AdMobBannerDalvaVelProvider
import com.lorrafen.ads.mediator.admob.dalvavel.di.AdMobDalvaVelDi
import com.lorrafen.ads.bidmachine.banner.BidMachineBannerRequest
import com.lorrafen.ads.bidmachine.banner.BidMachineProvider
import com.lorrafen.ads.bidmachine.banner.di.BidMachineProviderDi
import com.lorrafen.ads.mediator.inneractive.dalvavel.banner.InneractiveBannerRequester
import com.lorrafen.ads.bidding.inneractive.dalvavel.banner.InneractiveDalvaVelProvider as InneractiveDalvaVelBannerProvider
import com.lorrafen.ads.inneractive.di.InneractiveDalvaVelDi
import com.lorrafen.ads.networks.mopub.mediator.banner.di.ProviderDi
import com.lorrafen.ads.dalvavel.AdapterFactory
import com.lorrafen.ads.smaato.dalvavel.banner.SmaatoBannerRequester
import com.lorrafen.ads.smaato.dalvavel.banner.SmaatoDalvaVelBannerProvider
import com.lorrafen.ads.dalvavel.mopub.banner.di.DalvaVelBannerDi

internal class BannerDalvaVelAdapterFactory(
    providerDi: ProviderDi,
    adMobDalvaVelProvider: AdMobBannerConfigProvider,
    bidMachineBidProvider: BidMachineProvider,
    smaatoBannerDalvaVelProvider: SmaatoDalvaVelBannerProvider,
    inneractiveBannerDalvaVelProvider: InneractiveDalvaVelBannerProvider
) : AdapterFactory<BannerDalvaVelAdapter> {

    /**
     * setOf keeps insertion order when iterated, so callers see the adapters in the order listed
     * here.
     */
    private val adapters: Set<BannerDalvaVelAdapter> = setOf(
        AdMobBannerDalvaVelProvider(AdMobDalvaVelDi(adMobDalvaVelProvider, providerDi)),
        BidMachineBannerRequest(BidMachineProviderDi(bidMachineBidProvider, providerDi)),
        SmaatoBannerRequester(DalvaVelBannerDi(smaatoBannerDalvaVelProvider, providerDi)),
        InneractiveBannerRequester(InneractiveDalvaVelDi(inneractiveBannerDalvaVelProvider, providerDi))
    )

    /**
     * Returns the stored set itself rather than a new one, so each caller reaches the same adapter
     * instances.
     */
    override fun getAdapters() = adapters
}
