package com.lorrafen.ads.mopub.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.waterfall.WaterfallEvent
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Interface for rewarded ads provider. Handle single provider.
 */
internal interface RewardedProvider<Config, Params> {

    /** Provider is ready to load an ad */
    val isReady: Boolean

    /** Emits waterfall step events */
    val steps: Observable<WaterfallEvent>

    /**
     * Provider config
     */
    var config: Config

    /**
     * Load and return rewarded ad instance
     */
    fun load(
        activity: Activity,
        impressionId: ImpressionId,
        params: Params?
    ): Single<RewardedProviderResult>

}
