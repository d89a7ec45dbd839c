package com.lorrafen.ads.mediation

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.mopub.rewarded.RewardedProviderResult
import com.lorrafen.waterfall.WaterfallEvent
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Mediator for rewarded ads.
 */
internal interface RewardedMediator : AdMediator {

    /**
     * Observe waterfall events from [loadRewarded]
     */
    fun observeRewardedEvents(): Observable<WaterfallEvent>

    /**
     * Rewarded ads load method.
     * @param activity context
     * @param impressionId impression id
     * @param bid optional [Bid] object
     * @return [RewardedProviderResult] of the load
     */
    fun loadRewarded(
        activity: Activity,
        impressionId: ImpressionId,
        bid: Bid?
    ): Single<RewardedProviderResult>
}
