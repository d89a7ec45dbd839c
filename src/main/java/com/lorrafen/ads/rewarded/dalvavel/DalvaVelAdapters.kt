/*
 * Builds a fixed set of three rewarded post-bid adapters and hands it out through the adapter
 * factory interface. Each adapter wraps one network's bid provider together with the shared
 * rewarded provider dependencies. The set is created once at construction, so every getAdapters
 * call returns the same adapter instances.
 */
package com.lorrafen.ads.rewarded.dalvavel

import com.lorrafen.ads.admob.dalvavel.rewarded.AdMobRewardedDi
import com.lorrafen.ads.admob.dalvavel.rewarded.AdMobRewardedProvider
import com.lorrafen.ads.admob.dalvavel.AdMobDalvaVelDelegate
import com.lorrafen.ads.bidmachine.rewarded.BidMachineDalvaVelProvider
import com.lorrafen.ads.bidmachine.rewarded.BidMachineRewardedProvider
import com.lorrafen.ads.bidmachine.rewarded.di.DalvaVelProviderDi
import com.lorrafen.ads.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.unity.rewarded.UnityDalvaVelProvider
import com.lorrafen.ads.unity.rewarded.UnityRewardedAdapter
import com.lorrafen.ads.unity.rewarded.di.UnityRewardedDi
import com.lorrafen.ads.dalvavel.AdapterFactory

internal class DalvaVelAdapters(
    providerDi: RewardedProviderDi,
    adMobDalvaVelProvider: AdMobRewardedDi,
    bidMachineBidProvider: BidMachineDalvaVelProvider,
    unityBidProvider: UnityDalvaVelProvider
) : AdapterFactory<BaseRewardedDalvaVel<*>> {

    /**
     * Built eagerly, so all three adapters exist before any auction asks for them.
     */
    private val bidders: Set<BaseRewardedDalvaVel<*>> = setOf(
        AdMobRewardedProvider(AdMobDalvaVelDelegate(adMobDalvaVelProvider, providerDi)),
        BidMachineRewardedProvider(DalvaVelProviderDi(bidMachineBidProvider, providerDi)),
        UnityRewardedAdapter(UnityRewardedDi(unityBidProvider, providerDi))
    )

    override fun getAdapters(): Set<BaseRewardedDalvaVel<*>> = bidders

}
