/*
 * Loads MoPub interstitials on demand, turning each load into a Single of
 * InterstitialProviderResult. The provider becomes usable only after the mediator's initialization
 * Completable finishes. loadInterstitial rejects early when not initialized, disabled or rate
 * limited. Otherwise it builds a MoPubInterstitial, forwards its waterfall events to
 * waterfallSteps, applies bid keywords and waits for MoPub's load callback. A loaded ad is wrapped
 * in MoPubInterstitialImpl with an ImpressionTracker, while a failure becomes a Failure carrying
 * the error code text; both outcomes report waterfall data. If the Single is cancelled or ends
 * without a handed-out ad, the MoPub request is destroyed.
 */
package com.lorrafen.ads.mopub.interstitial

import android.app.Activity
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.controller.interstitial.tracking.ImpressionTracker
import com.lorrafen.ads.mediation.config.AdTypeConfig
import com.lorrafen.ads.mediation.log.MediatorLog
import com.lorrafen.ads.network.MoPubImpressionData
import com.lorrafen.ads.network.MoPubKeywords
import com.lorrafen.ads.network.getAdCreativeId
import com.lorrafen.ads.mopub.interstitial.provider.MoPubProviderDi
import com.lorrafen.waterfall.WaterfallEvent
import com.lorrafen.waterfall.WaterfallListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * MoPub implementation of [InterstitialProvider]
 */

internal class MoPubInterstitialProvider(di: MoPubProviderDi) :
    InterstitialProvider<AdTypeConfig, Bid> {

    /**
     * Becomes true once the mediator's initialization completes; loadInterstitial and isReady both
     * read it.
     */
    var initialized = false
        private set

    /**
     * Supplies the request and load timestamps stored in the impression data.
     */
    private val calendar = di.clock
    private val mediator = di.mediator
    private val waterfallLogger = di.logger
    private val logFactory = di.loggerDi
    /**
     * Hot subject: a subscriber sees only waterfall events emitted after it subscribes, from every
     * load this provider starts.
     */
    private val waterfallStepSubject = PublishSubject.create<WaterfallEvent>()

    override var config: AdTypeConfig = di.config

    /**
     * Exposed only as an Observable, so callers cannot push events.
     */
    override val waterfallSteps: Observable<WaterfallEvent> = waterfallStepSubject

    /**
     * Holds the mediator's initialization Completable.
     */
    val disposables = mediator.observeInitialization()

    init {
        // Only completion is handled; if initialization never completes, initialized stays false
        // and every load fails with "Provider not initialized."
        disposables.subscribe(Action {
            initialized = true
        })
    }

    override fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        params: Bid?
    ): Single<InterstitialProviderResult> {

        // Taken before the checks so the impression data records the request time, separate from
        // the load time read in onInterstitialLoaded.
        val requestedTimestamp = calendar.currentTime

        // Checks run in order, so the first failing one names the reason; a provider that is both
        // disabled and uninitialized reports "Provider not initialized."
        when {
            !initialized -> {
                return Single.just(
                    InterstitialProviderResult.Failure("Provider not initialized.")
                )
            }

            !config.isEnabled -> {
                return Single.just(
                    InterstitialProviderResult.Failure("Provider disabled.")
                )
            }

            // isReady repeats the two checks above, so reaching this branch means the mediator
            // refused a request for the interstitial ad unit.
            !this.isReady -> {
                return Single.just(
                    InterstitialProviderResult.Failure("Request Rate Limited.")
                )
            }

            else -> {
                // Nothing is created until subscription, and each subscription builds and loads a
                // new MoPubInterstitial.
                return Single.create { emitter ->
                    // stays true until a loaded ad is handed out, so cancelling destroys the request
                    val dispose = AtomicBoolean(true)

                    val interstitial = MoPubInterstitial(
                        activity,
                        mediator.getAdUnitId(AdType.INTERSTITIAL)
                    )

                    // If the controller or tracker is null, this load forwards no waterfall
                    // events.
                    interstitial.adViewController?.mWaterfallTracker?.setListener(
                        object : WaterfallListener {
                            override fun onEvent(step: WaterfallEvent) {
                                waterfallStepSubject.onNext(step)
                            }
                        })

                    // Without a bid, nothing is added before build.
                    val keywords = MoPubKeywords.Builder().apply {
                        params?.let {
                            add(it.payload)
                        }
                    }.build()

                    interstitial.setKeywords(keywords.keywords)
                    interstitial.setLocalExtras(keywords.localExtras)

                    interstitial.setInterstitialAdListener(object :
                        InterstitialAdListenerAdapter() {

                        override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
                            // The ad unit id is asserted non-null. A missing network, impression
                            // data or extras ends the load with a failure. A creative id from the
                            // bid takes precedence over the one MoPub reports.
                            val network = interstitial.adNetwork
                            val data = interstitial.impressionData
                            val extras = interstitial.extras
                            if (network == null || data == null || extras == null) {
                                logWaterfall(impressionId, interstitial)
                                emitter.onSuccess(InterstitialProviderResult.Failure("No impression data."))
                                return
                            }
                            // The request time captured before loading is paired with the current
                            // time at load completion.
                            val impressionDataTemp = MoPubImpressionData(
                                AdType.INTERSTITIAL,
                                impressionId,
                                requestedTimestamp,
                                calendar.currentTime,
                                network,
                                interstitial.adUnitId!!,
                                params?.extra ?: interstitial.adViewController?.adResponse?.getAdCreativeId(),
                                interstitial.price,
                                data,
                                extras
                            )

                            // Tracks impressions for this one ad and becomes the impl's impression
                            // listener.
                            val logger = ImpressionTracker(
                                impressionDataTemp,
                                logFactory
                            )

                            // Constructing the impl replaces this load listener, so later shown,
                            // click and dismiss callbacks go to the impl.
                            val success = InterstitialProviderResult.Success(
                                MoPubInterstitialImpl(
                                    impressionDataTemp,
                                    logger,
                                    interstitial
                                )
                            )
                            // The emitter runs the cancellable after onSuccess too, so clearing
                            // this first keeps the handed-out ad from being destroyed.
                            dispose.set(false)
                            logWaterfall(impressionId, interstitial)
                            emitter.onSuccess(success)
                        }

                        // Failures are delivered through onSuccess, so the Single never errors.
                        // Because dispose is still true here and on the no-data path, the
                        // cancellable then destroys the interstitial.
                        override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
                            val failure = InterstitialProviderResult.Failure(errorCode.toString())
                            logWaterfall(impressionId, interstitial)
                            emitter.onSuccess(failure)
                        }

                    })



                    // Runs when the subscriber disposes or after either onSuccess; it destroys the
                    // MoPub object unless a loaded ad was handed out.
                    emitter.setCancellable {
                        if (dispose.get()) {
                            interstitial.setInterstitialAdListener(null)
                            interstitial.destroy()
                        }
                    }

                    // Load starts last, so the listeners and cleanup are already attached when any
                    // callback arrives.
                    interstitial.load()
                }
            }
        }

    }

    /**
     * Combines all three gate checks; the rate limit is checked against the interstitial ad unit
     * id.
     */
    override val isReady: Boolean
        get() = initialized && config.isEnabled && mediator.isRequestAllowed(mediator.getAdUnitId(AdType.INTERSTITIAL))

    /**
     * Reports this request's waterfall under the impression id, or logs a warning when MoPub has
     * none.
     */
    private fun logWaterfall(
        impressionId: ImpressionId,
        interstitial: MoPubInterstitial
    ) {
        val waterfallData = interstitial.waterfallData
        if (waterfallData == null) {
            MediatorLog
                .logWarning("[MoPubInter] Can\'t log waterfall: no data found")
        } else {
            waterfallLogger.report(impressionId, waterfallData)
        }
    }
}
