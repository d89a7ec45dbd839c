/*
 * Ties the ActivityStateFix behaviour to one ad's state stream. At construction it subscribes to
 * the stream, which replays the current state at once. SHOW_REQUESTED enables the fix, PLAYING
 * calls disposeTimeout, and PLAYBACK_ERROR, CLOSED or DESTROYED disable it.
 */
package com.lorrafen.ads.controller.rewarded

import com.lorrafen.activity.ActivityTracker
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.ads.control.ActivityStateFix
import com.lorrafen.ads.controller.rewarded.log.RewardedLogTag
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal abstract class RewardedStateObserver(
    activityTracker: ActivityProvider = ActivityTracker.holder.activityProvider,
    stateObservable: Observable<Int>
) : ActivityStateFix(activityTracker, stateObservable = stateObservable, log = RewardedLogTag) {

    private var subscription: Disposable? = null

    init {
        subscription = stateObservable.subscribe { onStateEvent(this, it) }
    }

    /**
     * Dropping the subscription means no later state reaches onStateEvent. A second call finds the
     * subscription null and only repeats the super call.
     */
    override fun disableStateFix() {
        subscription?.dispose()
        subscription = null
        super.disableStateFix()
    }

    companion object {
        private fun onStateEvent(owner: RewardedStateObserver, value: Int?) {
            when (value) {
                RewardedState.SHOW_REQUESTED -> owner.enableStateFix()
                RewardedState.PLAYING -> owner.disposeTimeout()
                RewardedState.PLAYBACK_ERROR,
                RewardedState.CLOSED,
                RewardedState.DESTROYED -> {
                    owner.disableStateFix()
                }
            }
        }
    }
}
