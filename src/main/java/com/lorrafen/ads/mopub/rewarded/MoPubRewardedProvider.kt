/*
 * Wraps a MoPub rewarded controller so that each load call becomes a Single that delivers exactly
 * one Success or Fail value and never an error. Construction subscribes to the mediator's
 * initialization. When that completes, the provider is marked initialized and mediator waterfall
 * events are forwarded through stepSubject into steps. load checks initialization, config and
 * request allowance, then requestAd registers a per-request listener, builds keywords from the
 * optional Bid and starts the MoPub load. The listener's callbacks report the waterfall and emit
 * the result.
 */
package com.lorrafen.ads.mopub.rewarded

import android.app.Activity
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.waterfall2.WaterfallReporter
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.controller.rewarded.analytics.RewardedShowReporter
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependencies
import com.lorrafen.ads.mediation.config.AdTypeConfig
import com.lorrafen.ads.mediation.log.MediatorLog
import com.lorrafen.ads.network.MoPubImpressionData
import com.lorrafen.ads.network.MoPubKeywords
import com.lorrafen.ads.rewarded.di.RewardedProviderDiWrapper
import com.lorrafen.waterfall.WaterfallEvent
import com.lorrafen.waterfall.WaterfallListener
import com.mopub.mobileads.BidMachineMediationSettings
import com.mopub.mobileads.FacebookMediationSettings
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.subjects.PublishSubject

/**
 * Adapter for [MoPubRewardedController]
 */
internal class MoPubRewardedProvider(
    di: RewardedProviderDiWrapper
) : RewardedProvider<AdTypeConfig, Bid> {

    private val clock = di.calendar
    private val sessionTracker = di.session
    private val mediator: MoPubRewardedController = di.moPubRewardedMediator
    private val waterfallLogger: WaterfallReporter = di.providerLogger
    private val loggerDi: RewardedDependencies = di.loggerDi

    /**
     * A PublishSubject does not replay, so subscribers to steps see only events emitted after they
     * subscribe.
     */
    private val stepSubject: PublishSubject<WaterfallEvent> = PublishSubject.create()

    /** Emits waterfall step events */
    override val steps: Observable<WaterfallEvent> = stepSubject

    val initializer: Completable = mediator.observeInitialization()

    override var config: AdTypeConfig = di.initialConfig

    var initialized: Boolean = false
        private set

    init {
        // Provider becomes usable once the mediator has finished initialization
        initializer.subscribe {
            initialized = true
            // The callback is installed only after initialization completes, so no waterfall
            // events are forwarded before that.
            mediator.setCallback(object : WaterfallListener {
                override fun onEvent(step: WaterfallEvent) {
                    stepSubject.onNext(step)
                }
            })
        }
    }

    /**
     * True only when initialized, enabled and the mediator allows a request for the rewarded ad
     * unit id.
     */
    override val isReady: Boolean
        get() = initialized && config.isEnabled && mediator.isRequestAllowed(mediator.getAdUnitId(AdType.REWARDED))

    override fun load(
        activity: Activity,
        impressionId: ImpressionId,
        params: Bid?
    ): Single<RewardedProviderResult> {
        // Captured when load is called, not when the Single is subscribed; every subscription
        // reuses this value as requestedTimestamp.
        val requestedTimestamp = clock.currentTime
        // The local copy fixes the value used by the enabled check, while isReady below reads the
        // property again.
        val config = config
        // The checks run in order, so the first failing one decides the message; an uninitialized
        // and disabled provider reports "Provider not initialized."
        return when {
            !initialized -> {
                Single.just<RewardedProviderResult>(RewardedProviderResult.Fail("Provider not initialized."))
            }
            !config.isEnabled -> {
                Single.just<RewardedProviderResult>(RewardedProviderResult.Fail("Provider disabled."))
            }
            // With the first two checks passed, this branch normally means
            // mediator.isRequestAllowed returned false.
            !isReady -> {
                Single.just<RewardedProviderResult>(RewardedProviderResult.Fail("Request Rate Limited."))
            }
            else -> {
                // Single.create defers the request until subscription, and each subscription
                // starts its own request.
                Single.create<RewardedProviderResult> { emitter ->
                    requestAd(impressionId, requestedTimestamp, params, emitter)
                }
            }
        }
    }

    private fun requestAd(
        impressionId: ImpressionId,
        requestedTimestamp: Long,
        params: Bid?,
        emitter: SingleEmitter<RewardedProviderResult>
    ) {
        val adType = AdType.REWARDED
        val adUnitId = mediator.getAdUnitId(adType)

        val listener = object : DefaultRewardedAdListener(adUnitId) {

            override fun onRewardedAdLoadSuccess(adUnitId: String) {
                val network = mediator.getAdNetwork(adUnitId)
                val data = mediator.getImpressionData(adUnitId)
                val extras = mediator.getServerExtras(adUnitId)
                // If any one of the three values is missing, the load is reported as Fail, but the
                // waterfall is still logged first.
                if (network == null || data == null || extras == null) {
                    logWaterfall(impressionId, adUnitId)
                    emitter.onSuccess(RewardedProviderResult.Fail("No impression data."))
                    return
                }
                // creativeId prefers the bid's extra and falls back to the mediator's network name
                // when there is no bid or the extra is null.
                val impressionData = MoPubImpressionData(
                    adType = adType,
                    id = impressionId,
                    requestedTimestamp = requestedTimestamp,
                    loadedTimestamp = clock.currentTime,
                    network = network,
                    adUnit = adUnitId,
                    creativeId = params?.extra ?: mediator.getNetworkName(adUnitId),
                    networkPublisherRevenue = mediator.getEcpm(adUnitId),
                    moPubImpressionData = data,
                    lineItems = extras
                )

                val logger = RewardedShowReporter(impressionData, loggerDi)

                val rewarded = MoPubRewardedAd(
                    impressionData,
                    logger,
                    sessionTracker,
                    adUnitId,
                    mediator
                )
                val success = RewardedProviderResult.Success(rewarded)
                logWaterfall(impressionId, adUnitId)
                // Both outcomes go through onSuccess, so downstream code distinguishes them by
                // type rather than by error handling.
                emitter.onSuccess(success)
            }

            override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
                val fail = RewardedProviderResult.Fail(errorCode.toString())
                logWaterfall(impressionId, adUnitId)
                emitter.onSuccess(fail)
            }
        }

        // In RxJava 2, the cancellable runs on disposal and after the emitter terminates, so the
        // listener is removed once the request ends.
        emitter.setCancellable {
            mediator.removeListener(listener)
        }

        // With no bid, the builder adds nothing and the keywords and local extras come from an
        // empty builder.
        val moPubKeywords = MoPubKeywords.Builder()
            .apply {
                if (params != null) {
                    add(params.payload)
                }
            }
            .build()

        val requestedAdUnitId = mediator.getAdUnitId(adType)
        // The listener is registered before loadAd, so callbacks fired during that call already
        // reach it.
        mediator.addListener(listener)
        // A false return is turned into a synchronous INTERNAL_ERROR failure through the same
        // listener, which logs the waterfall and emits Fail.
        if (!MoPubRewardedAdManager.loadAd(
                requestedAdUnitId,
                MoPubRewardedAdManager.RequestParameters(moPubKeywords.keywords),
                BidMachineMediationSettings(moPubKeywords.localExtras),
                FacebookMediationSettings(moPubKeywords.localExtras)
            )
        ) {
            listener.onRewardedAdLoadFailure(
                adUnitId = requestedAdUnitId,
                errorCode = MoPubErrorCode.INTERNAL_ERROR
            )
        }
    }

    /**
     * Log provider's waterfall.
     */
    private fun logWaterfall(
        impressionId: ImpressionId,
        adUnitId: String
    ) {
        // The mediator's last-error record for the ad unit serves as the waterfall data.
        val waterfallData = mediator.getLastError(adUnitId)
        if (waterfallData == null) {
            MediatorLog.logWarning("[MoPubRewarded] Can't log waterfall: no data found")
            // A missing record only skips reporting; the caller still emits its result.
            return
        }
        waterfallLogger.report(impressionId, waterfallData)

    }

}
