package com.lorrafen.ads.mediation

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.mopub.interstitial.InterstitialProviderResult
import com.lorrafen.waterfall.WaterfallEvent
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Mediator for interstitial ads.
 */
internal interface InterstitialMediator : AdMediator {

    /**
     * Observe load events from [loadInterstitial]
     */
    fun observeInterstitialEvents(): Observable<WaterfallEvent>

    /**
     * Interstitial ad load method
     * @param activity context
     * @param impressionId impression id
     * @param bid optional [Bid] object
     * @return [InterstitialProviderResult] of the load
     */
    fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        bid: Bid?
    ): Single<InterstitialProviderResult>

}
