/*
 * Starts the MoPub SDK as soon as an instance is built, using the interstitial ad unit id of the
 * config passed in. The start is reported two ways: the shared MoPubInitState flag and this
 * instance's Completable. isInitialized asks the SDK directly, and isRequestAllowed also needs a
 * non-empty ad unit. applyConfig only swaps the config field; the SDK keeps the ad unit id it
 * started with.
 */
package com.lorrafen.ads.network.mopub

import android.app.Application
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.ads.network.MoPubWrapper
import com.lorrafen.ads.network.mopub.config.AdConfig
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

/**
 * Starts the MoPub SDK with the interstitial ad unit of [moPubConfig].
 */
internal class MoPubWrapperImpl(
    application: Application,
    moPubConfig: AdConfig,
    activityTracker: ActivityProvider
) : MoPubWrapper {

    private val initialization = CompletableSubject.create()

    override var config: AdConfig = moPubConfig

    init {
        MoPub.initializeSdk(
            application,
            SdkConfiguration.Builder(moPubConfig.mediatorConfig.interstitialAdUnitId).build()
        ) {
            MoPubInitState.getInstance().onInitialized()
            initialization.onComplete()
        }
    }

    override fun observeInitialization(): Completable = initialization

    override fun isInitialized(): Boolean = MoPub.isSdkInitialized()

    override fun isRequestAllowed(adUnit: String): Boolean = isInitialized() && adUnit.isNotEmpty()

    fun applyConfig(config: AdConfig) {
        this.config = config
    }
}
