/*
 * Loads MAX interstitials on demand and reports each outcome as a LoadResult, creating a new ad
 * object for every load call that passes the checks. load rejects the request at once when the
 * tracker is not initialized or the mediator config is disabled. Otherwise it builds the ad,
 * attaches revenue and load listeners and the config's extra parameters, and starts loading. On
 * success the ad goes to a new ApplovinInterstitialProvider together with the mapped waterfall; on
 * failure the error message and its waterfall are returned. A shared flag decides whether the
 * cleanup block destroys the ad or leaves it to the provider that now holds it.
 */
package app.interstitial2

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.lorrafen.ads.AdType
import ads.events.ImpressionInfo
import ads.interstitial.ShowEventsReporter
import ads.max.MaxAdData
import ads.max.dspName
import ads.max.toMediationWaterfall
import adprovider.AdProvider
import adprovider.LoadResult
import interstitialdi.InterstitialProviderDi
import mediation.config.MediatorConfig
import nl.b_2
import nl.y_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * App Lovin Interstitial Provider.
 * Creates new internal instances of Ad Objects on demand.
 */
internal class InterstitialProvider(
    di: InterstitialProviderDi
) : AdProvider {

    /**
     * All state comes from the injected dependencies; the tracker supplies the initialization
     * state, config, country code and impression tracking.
     */
    private val eventTracker = di.adapter
    private val dataStore = di.adContext
    private val calendar = di.clock

    override val events: b_2
        get() = eventTracker.events

    override val isInitialized: Boolean
        get() = eventTracker.isInitialized

    override val isReady: Boolean
        get() = isInitialized && providerConfig.isEnabled

    /**
     * This is recomputed from the tracker's config on every read, so a changed config takes effect
     * on the next call.
     */
    private val providerConfig: MediatorConfig
        get() = eventTracker.config.mediatorConfig()

    override fun load(activity: Activity, impressionId: ImpressionInfo): y_2<LoadResult> {
        // The time is captured once, before any check, so the revenue records and the loaded
        // record share the same request time.
        val requestedTimestamp = calendar.now()
        // One snapshot of the config is used for the checks, the ad unit id and the extra
        // parameters.
        val config = providerConfig

        return when {
            !isInitialized -> y_2.x(LoadResult.Failure("Provider not initialized."))
            !config.isEnabled -> y_2.x(LoadResult.Failure("Provider disabled."))
            !isReady -> y_2.x(LoadResult.Failure("Request Rate Limited."))
            else -> {
                y_2.h { emitter ->
                    val canRemoveListener = AtomicBoolean(true)
                    // A fresh ad object is created for each request, bound to the given activity
                    // and the configured ad unit.
                    val interstitial = MaxInterstitialAd(config.adUnitId, activity)

                    // Revenue is tracked here, not on load; these records carry a loadedTimestamp
                    // of -1, while the load path stamps the current time.
                    interstitial.setRevenueListener { ad ->
                        eventTracker.trackImpression(
                            MaxAdData(
                                adType = AdType.INTERSTITIAL,
                                id = impressionId,
                                requestedTimestamp = requestedTimestamp,
                                loadedTimestamp = -1,
                                creativeId = ad.creativeId,
                                cpm = ad.revenue,
                                network = ad.networkPlacement,
                                networkName = ad.networkName,
                                countryCode = eventTracker.countryCode,
                                dspName = ad.dspName
                            )
                        )
                    }

                    // The extra parameters are applied before loadAd, which is the last step of
                    // the block.
                    config.extraParams.forEach { entry ->
                        interstitial.setExtraParameter(entry.key, entry.value)
                    }

                    interstitial.setListener(object : AdListenerAdapter() {
                        override fun onAdLoaded(ad: MaxAd) {
                            val adData = MaxAdData(
                                adType = AdType.INTERSTITIAL,
                                id = impressionId,
                                requestedTimestamp = requestedTimestamp,
                                loadedTimestamp = calendar.now(),
                                creativeId = ad.creativeId,
                                cpm = ad.revenue,
                                network = ad.networkPlacement,
                                networkName = ad.networkName,
                                countryCode = eventTracker.countryCode,
                                dspName = ad.dspName
                            )

                            // The same ad object is handed over, and the new provider's
                            // constructor replaces this listener with its own display listener.
                            val provider = ApplovinInterstitialProvider(
                                impressionData = adData,
                                logger = ShowEventsReporter(adData, dataStore),
                                interstitial = interstitial,
                            )

                            // The MAX waterfall is mapped with the same impression and ad type, so
                            // it can be reported alongside the ad.
                            val waterfall = ad.waterfall.toMediationWaterfall(
                                impression = impressionId,
                                adType = AdType.INTERSTITIAL
                            )

                            val result = LoadResult.Success(provider, waterfall)

                            // The flag is cleared before onSuccess, so the cleanup block leaves
                            // the ad alive for the provider that now owns it, whenever that block
                            // runs afterwards.
                            canRemoveListener.set(false)
                            emitter.onSuccess(result)
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            // The error message fills the first value, named elapsed here, and the
                            // error's waterfall fills the second. The flag stays true, so the
                            // cleanup block destroys this ad.
                            val (elapsed, token) = error.message to error.waterfall
                            emitter.onSuccess(
                                LoadResult.Failure(
                                    elapsed, token.toMediationWaterfall(
                                        impressionId,
                                        AdType.INTERSTITIAL
                                    )
                                )
                            )
                        }
                    })

                    emitter.a {
                        // Once the ad has been handed over on load, its resources are not released here.
                        // Otherwise the interstitial is destroyed.
                        if (canRemoveListener.get()) {
                            interstitial.destroy()
                        }
                    }

                    // This is called last, after both listeners, the extra parameters and the
                    // cleanup block are in place, so every load callback finds them set.
                    interstitial.loadAd()
                }
            }
        }
    }
}
