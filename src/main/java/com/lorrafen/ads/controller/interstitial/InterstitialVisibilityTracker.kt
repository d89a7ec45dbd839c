/*
 * Binds the ActivityStateFix base class to the interstitial state stream. A subscription made at
 * construction turns the fix on when a show is requested and drops the timeout once playback
 * starts. It turns the fix off on playback error, close or destroy.
 */
package com.lorrafen.ads.controller.interstitial

import com.lorrafen.activity.ActivityTracker
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.ads.control.ActivityStateFix
import com.lorrafen.ads.controller.interstitial.logging.InterstitialLogger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Visibility tracker for interstitial.
 * Controls show ad call timeouts.
 */
internal abstract class InterstitialVisibilityTracker(
    activityTracker: ActivityProvider = ActivityTracker.holder.activityProvider,
    stateObservable: Observable<Int>
) : ActivityStateFix(
    activityTracker,
    stateObservable = stateObservable,
    log = InterstitialLogger
) {

    private var stateSubscription: Disposable? =
        stateObservable.subscribe { integer: Int? ->
            when (integer) {
                InterstitialStates.SHOW_REQUESTED -> {
                    enableStateFix()
                }
                InterstitialStates.PLAYING -> {
                    disposeTimeout()
                }
                InterstitialStates.PLAYBACK_ERROR,
                InterstitialStates.CLOSED,
                InterstitialStates.DESTROYED -> {
                    disableStateFix()
                }
            }
        }

    /**
     * Disposing the subscription here limits each instance to one show cycle: once disabled, a
     * later SHOW_REQUESTED no longer re-enables the fix.
     */
    override fun disableStateFix() {
        stateSubscription?.dispose()
        stateSubscription = null
        super.disableStateFix()
    }
}
