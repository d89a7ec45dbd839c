/*
 * Creates the interstitial adapters once, one per network, and gives that same set to the
 * interstitial manager for every auction. Each adapter is built from a wrapper object that pairs
 * its network provider with the shared providerDi. The wrapper class differs from network to
 * network. Unlike the banner factory, nothing here offers a step to attach a container or to
 * unregister.
 */
package com.lorrafen.ads.interstitial.dalvavel

import com.lorrafen.ads.admob.dalvavel.wrapper.DelegatingDalvaVelProvider
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.mediator.admob.dalvavel.interstitial.AdMobDalvaVelInterstitialProvider
import com.lorrafen.ads.mediator.admob.dalvavel.interstitial.AdMobDalvaVelProvider
import com.lorrafen.ads.mopub.interstitial.provider.ProviderDi
import com.lorrafen.ads.dalvavel.AdapterFactory
import com.lorrafen.ads.dalvavel.DalvaVelAdapter
import com.lorrafen.ads.dalvavel.bidmachine.interstitial.BidMachineInterstitialLoader
import com.lorrafen.ads.dalvavel.bidmachine.interstitial.BidMachineDalvaVelProvider
import com.lorrafen.ads.dalvavel.bidmachine.interstitial.di.BidMachineProviderDi
import com.lorrafen.ads.dalvavel.delegate.DalvaVelProviderDelegate
import com.lorrafen.ads.inneractive.interstitial.InneractiveInterstitialLoader
import com.lorrafen.ads.inneractive.interstitial.InneractiveProvider
import com.lorrafen.ads.unity.dalvavel.di.UnityDalvaVelDi
import com.lorrafen.ads.unity.dalvavel.interstitial.UnityInterstitialProvider
import com.lorrafen.ads.unity.dalvavel.interstitial.UnityDalvaVelConfigProvider

/**
 * Every constructor argument is used only while building the adapter set, and none is kept as a
 * field.
 */
internal class InterstitialDalvaVelAdapterFactory(
    providerDi: ProviderDi,
    adMobDalvaVelProvider: AdMobDalvaVelProvider,
    bidMachineBidProvider: BidMachineDalvaVelProvider,
    inneractiveDalvaVelProvider: InneractiveProvider,
    unityDalvaVelProvider: UnityDalvaVelConfigProvider
) : AdapterFactory<DalvaVelAdapter<InterstitialDalvaVelParams, Interstitial>> {

    /**
     * Built at construction and reused by every auction this factory feeds. Unlike banners, there
     * is no container step: the Activity arrives per request in InterstitialDalvaVelParams. setOf
     * keeps insertion order when iterated.
     */
    private val adapters: Set<DalvaVelAdapter<InterstitialDalvaVelParams, Interstitial>> = setOf(
        AdMobDalvaVelInterstitialProvider(DelegatingDalvaVelProvider(adMobDalvaVelProvider,
            providerDi
        )
        ),
        BidMachineInterstitialLoader(BidMachineProviderDi(bidMachineBidProvider, providerDi)),
        InneractiveInterstitialLoader(DalvaVelProviderDelegate(
            inneractiveDalvaVelProvider,
            providerDi
        )
        ),
        UnityInterstitialProvider(UnityDalvaVelDi(unityDalvaVelProvider, providerDi))
    )

    /**
     * Returns the stored set itself, so every auction shares the same adapter instances and any
     * state they hold.
     */
    override fun getAdapters(): Set<DalvaVelAdapter<InterstitialDalvaVelParams, Interstitial>> = adapters

}
