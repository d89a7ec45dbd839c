/*
 * Builds a fixed set of four rewarded bidders, for AdMob, BidMachine, Unity and IronSource. Each
 * wraps its network provider together with the shared provider container.
 */
package app.ads.rewarded

import ads.bidding.AdapterSetFactory
import ads.bidmachine.BidMachineBidProvider
import ads.bidmachine.BidMachineDelegate
import ads.dalvavel.DalvaVelProviderContainer
import adnetwork.unity.UnityDependencyProvider
import admob.rewarded.AdMobProvider
import admob.rewarded.AdMobRewardedLoader
import ads.admob.dalvavel.AdMobDalvaVelDelegate
import ads.unity3.UnityNetwork
import ads.unity3.UnityRewardedLoader
import app.ads.ironsource2.IronSourceProviderDi
import app.ads.ironsource2.IronSourceRewardedProvider
import app.bidding.DalvaVelDependencies
import mediator.dalvavel.DalvaVelProviderDi

internal class DalvaVelProviderSet(
    providerDi: DalvaVelProviderContainer,
    adMobDalvaVelProvider: AdMobProvider,
    bidMachineBidProvider: BidMachineBidProvider,
    unityBidProvider: UnityNetwork,
    ironSourceBidProvider: IronSourceProviderDi
) : AdapterSetFactory<Any> {

    /**
     * Created once per instance, so every getAdapters call returns the same bidder objects.
     */
    private val providers: Set<Any> = setOf(
        AdMobRewardedLoader(AdMobDalvaVelDelegate(adMobDalvaVelProvider, providerDi)),
        BidMachineDelegate(DalvaVelProviderDi(bidMachineBidProvider, providerDi)),
        UnityRewardedLoader(UnityDependencyProvider(unityBidProvider, providerDi)),
        IronSourceRewardedProvider(DalvaVelDependencies(ironSourceBidProvider, providerDi))
    )

    override fun getAdapters(): Set<Any> = providers

}
