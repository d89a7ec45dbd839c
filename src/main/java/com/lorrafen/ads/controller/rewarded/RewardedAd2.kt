/*
 * Contract for one rewarded ad: a stream of RewardedState codes, an active flag, its impression
 * data, showing with a placement, and teardown.
 */
package com.lorrafen.ads.controller.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo
import io.reactivex.Observable

interface RewardedAd2 {
    /**
     * Current [RewardedState] observable stream.
     */
    val stateObservable: Observable<Int>
    val isActive: Boolean
    val impressionData: AdImpressionInfo

    fun show(placement: String, activity: Activity): Boolean

    fun destroy()
}
