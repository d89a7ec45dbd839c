/*
 * Defines an interstitial source: callers check isReady, follow waterfall progress on
 * waterfallSteps, and get each load as a Single that yields success or a failure reason.
 */
package com.lorrafen.ads.mopub.interstitial

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.waterfall.WaterfallEvent
import io.reactivex.Observable
import io.reactivex.Single

interface InterstitialProvider<in Config, in Params> {

    val isReady: Boolean

    val waterfallSteps: Observable<WaterfallEvent>

    var config: @UnsafeVariance Config

    fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        params: Params?
    ): Single<InterstitialProviderResult>

}
