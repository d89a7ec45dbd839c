/*
 * Implements MoPubMediator by delegating initialization, rate-limit checks and config to a
 * MoPubWrapper, and resolves ad unit ids from the mediator section of that wrapper's config.
 */
package com.lorrafen.ads.mopub.mediator

import com.lorrafen.ads.AdType
import com.lorrafen.ads.network.MoPubWrapper
import com.lorrafen.ads.network.mopub.config.AdConfig
import com.lorrafen.ads.mopub.mediator.config.MoPubMediatorConfig
import io.reactivex.Completable

internal class MoPubMediatorImpl(
    private val moPubWrapper: MoPubWrapper
) : MoPubMediator {

    /**
     * Read through the wrapper on each access, so a config set later is used by getAdUnitId.
     */
    private val mediatorConfig: MoPubMediatorConfig
        get() = moPubWrapper.config.mediatorConfig

    override fun observeInitialization(): Completable {
        return moPubWrapper.observeInitialization()
    }

    override fun isInitialized(): Boolean {
        return moPubWrapper.isInitialized()
    }

    override fun isRequestAllowed(adUnit: String): Boolean {
        return moPubWrapper.isRequestAllowed(adUnit)
    }

    /**
     * Reads and writes both go to the wrapper, so the two always share one config.
     */
    override var config: AdConfig
        get() = moPubWrapper.config
        set(value) {
            moPubWrapper.config = value
        }

    override fun getAdUnitId(adType: AdType): String {
        // This exhaustive when over AdType stops compiling once a new AdType value exists, until
        // that value is mapped.
        return when (adType) {
            AdType.BANNER -> mediatorConfig.bannerAdUnitId
            AdType.INTERSTITIAL -> mediatorConfig.interstitialAdUnitId
            AdType.REWARDED -> mediatorConfig.rewardedAdUnitId
            AdType.NATIVE -> mediatorConfig.nativeAdUnitId

        }
    }

}
