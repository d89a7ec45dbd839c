/*
 * Base for ads that react to a rewarded-state stream. The same stream is handed to BaseAd and is
 * also subscribed here. In that subscription, 2 calls onShowRequested, 3 calls onPlaying, and 4, 7
 * or 8 call stop.
 */
package adstate

import ads.base.BaseAd
import ads.logging.AdLogging
import app.activity.ActivityTracker
import app.analytics.BatteryAnalyticsHub
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

public abstract class StateAwareAd(
    activityTracker: ActivityTracker = BatteryAnalyticsHub.instance.activityTracker(),
    stateObservable: Observable<Int>,
) : BaseAd(
    activityTracker = activityTracker,
    state = stateObservable,
    logger = AdLogging.logger
) {

    private var stateSubscription: Disposable? = stateObservable.subscribe(::onStateChanged)

    override fun stop() {
        // Cleared before super.stop, so a later stop, including one started by a state event,
        // skips disposal.
        stateSubscription?.dispose()
        stateSubscription = null
        super.stop()
    }

    // State values are those named by RewardedStates.
    private fun onStateChanged(state: Int?) {
        // Any other value, including null, is ignored.
        when (state) {
            // SHOW_REQUESTED
            2 -> onShowRequested()

            // PLAYING
            3 -> onPlaying()

            // PLAYBACK_ERROR, CLOSED, DESTROYED
            4,
            7,
            8 -> stop()
        }
    }
}
