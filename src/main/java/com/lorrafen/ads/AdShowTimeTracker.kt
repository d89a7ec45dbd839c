package com.lorrafen.ads

import com.lorrafen.ads.controller.interstitial.InterstitialCallbackStates
import com.lorrafen.clock.TimeProvider
import io.reactivex.Observable

/**
 * Remembers the last time the interstitial and rewarded observables emitted the tracked states.
 */
internal class AdShowTimeTracker(
    interstitialObservable: Observable<Int>,
    rewardedObservable: Observable<Int>,
    calendar: TimeProvider
) : AdCloseTimes {

    override var lastInterstitialClosedAt: Long = 0
        private set
    override var lastRewardedClosedAt: Long = 0
        private set

    /**
     * lastInterstitialClosedAt is the last time interstitial emitted 4 and lastRewardedClosedAt the
     * last time rewarded emitted 5. Both stay 0 until that happens.
     */
    init {
        interstitialObservable
            .filter { it == InterstitialCallbackStates.CLOSED }
            .subscribe { lastInterstitialClosedAt = calendar.currentTime }

        rewardedObservable
            .filter { it == 5 }
            .subscribe { lastRewardedClosedAt = calendar.currentTime }
    }

}
