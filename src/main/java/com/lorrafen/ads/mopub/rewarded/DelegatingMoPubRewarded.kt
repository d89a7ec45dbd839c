/*
 * Presents a MoPub mediator and a rewarded-ad wrapper as one controller by forwarding each
 * overridden call to one of them. Config, initialization, ad unit lookup and request gating go to
 * the mediator. Callbacks, listeners, ad responses, last errors and loading go to the wrapper.
 * Nothing is stored here.
 */
package com.lorrafen.ads.mopub.rewarded

import com.lorrafen.ads.AdType
import com.lorrafen.ads.network.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.network.mopub.config.AdConfig
import com.lorrafen.ads.mopub.mediator.MoPubMediator
import com.lorrafen.waterfall.WaterfallData
import com.lorrafen.waterfall.WaterfallListener
import com.mopub.network.AdResponse
import io.reactivex.Completable

internal class DelegatingMoPubRewarded(
    private val moPubRewardedWrapper: MoPubRewardedWrapper,
    private val moPubMediator: MoPubMediator
) : MoPubRewardedController {

    /**
     * Backed by the mediator's property, so a write here is visible to anyone who reads the
     * mediator's config directly.
     */
    override var config: AdConfig
        get() = moPubMediator.config
        set(value) {
            moPubMediator.config = value
        }

    override fun setCallback(callback: WaterfallListener?) =
        moPubRewardedWrapper.setCallback(callback)

    override fun observeInitialization(): Completable = moPubMediator.observeInitialization()

    override fun isInitialized(): Boolean = moPubMediator.isInitialized()

    override fun getAdUnitId(adType: AdType): String {
        return moPubMediator.getAdUnitId(adType)
    }

    override fun addListener(listener: DefaultRewardedAdListener) =
        moPubRewardedWrapper.addListener(listener)

    override fun getAdResponse(adUnit: String): AdResponse? {
        return moPubRewardedWrapper.getAdResponse(adUnit)
    }

    override fun getLastError(adUnit: String): WaterfallData? {
        return moPubRewardedWrapper.getLastError(adUnit)
    }

    override fun removeListener(listener: DefaultRewardedAdListener) =
        moPubRewardedWrapper.removeListener(listener)

    override fun isRequestAllowed(adUnit: String): Boolean {
        return moPubMediator.isRequestAllowed(adUnit)
    }

    /**
     * Loads without checking isRequestAllowed, so callers that need that gate must call it first.
     */
    override fun loadAd(adUnit: String) {
        moPubRewardedWrapper.loadAd(adUnit)
    }
}
