/*
 * Loads AdMob app-open ads as RxJava Singles for the open-ad controller. Each load builds an SDK
 * request through GooglePlayServicesAdapterConfiguration.forwardNpaIfSet, uses the orientation
 * captured at construction, and routes the SDK result through a proxy callback. On success the ad
 * is wrapped in an AdMobOpenAd with a fresh view logger. On failure the Single still completes
 * successfully, carrying the error text inside LoadResult.Failure.
 */
package com.lorrafen.ads.admob.openad

import android.content.Context
import android.content.res.Configuration
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.openad.AdLoader2
import com.lorrafen.ads.controller.openad.LoadResult
import com.lorrafen.ads.controller.openad.logging.OpenAdViewLoggerImpl
import com.lorrafen.ads.admob.di.DelegatingProviderDi
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single

internal class AdMobOpenAdProvider(di: DelegatingProviderDi) : AdLoader2 {

    private val context: Context = di.context
    private val loggerDi = di.loggerDi

    /**
     * Read once when the provider is created, so later rotations do not change requests. Any value
     * other than portrait or landscape, such as undefined, falls back to portrait.
     */
    private val orientation: Int =
        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE
            else -> AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT
        }

    override fun load(impressionId: ImpressionId, adUnitId: String): Single<LoadResult> {
        return Single.create<LoadResult> { emitter ->
            val callback = object : AppOpenAd.AppOpenAdLoadCallback() {

                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    emitter.onSuccess(
                        LoadResult.Success(
                            AdMobOpenAd(
                                adNetwork = AdNetwork.ADMOB,
                                impressionId = impressionId,
                                logger = OpenAdViewLoggerImpl(loggerDi),
                                appOpenAd = appOpenAd
                            )
                        )
                    )
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Failures go through onSuccess, so subscribers never get onError for a load
                    // failure and must check the LoadResult subtype.
                    emitter.onSuccess(LoadResult.Failure(loadAdError.toString()))
                }
            }
            // The SDK holds only the proxy, so the real callback can be cut off without the SDK's
            // cooperation.
            val callbackProxy = AdMobOpenAdLoadCallbackProxy(callback)

            // On dispose, clearing the delegate means any late SDK result is ignored instead of
            // reaching the disposed emitter.
            emitter.setCancellable { callbackProxy.delegate = null }

            AppOpenAd.load(
                context,
                adUnitId,
                GooglePlayServicesAdapterConfiguration.forwardNpaIfSet(AdRequest.Builder()).build(),
                orientation,
                callbackProxy
            )
        }
    }
}
