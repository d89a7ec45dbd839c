/*
 * Watches activity state events and, when a client activity sends state 101 while at least one
 * controller reports an impression, moves that activity's content views into an AdWrapFrameLayout
 * and attaches trackers built by the factory. Only one activity is wrapped at a time:
 * wrappedActivityState holds its hash code and trackers. A later state 202 event for the same
 * activity destroys those trackers and clears the state. Both subscriptions are made in init, and
 * config is read again on each wrap, so replacing it affects only later wraps.
 */
package com.lorrafen.ads.safety.adtracker

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.iterator
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.ads.controller.AdController
import com.lorrafen.ads.isClientActivity
import com.lorrafen.ads.safety.config.SafetyConfig
import com.lorrafen.ads.safety.module.SafetyModule

internal class AdTrackerManager(
    initialConfig: SafetyConfig,
    activityTracker: ActivityProvider,
    private val adControllerInfoProviders: List<AdController>,
    private val adTrackerFactory: AdTrackerFactory
) : ConfigurableAdTracker {

    /**
     * Can be replaced by callers; its current value is passed to the factory on each wrap, so a
     * change applies to trackers created by later wraps.
     */
    override var config: SafetyConfig
    /**
     * Hash code of the wrapped activity paired with its trackers; null means nothing is wrapped.
     */
    private var wrappedActivityState: Pair<Int, Set<AdTracker>>? = null

    init {
        config = initialConfig

        // Passes state 101 for client activities and state 102 for other activities; every other
        // event is dropped before the distinct check.
        fun Pair<Int, Activity>.isTrackableStateChange(): Boolean {
            return (second.isClientActivity() && first == 101)
                    ||
                    (!second.isClientActivity() && first == 102)
        }

        fun Pair<Int, Activity>.isTrackableActivity(): Boolean {
            return second.isClientActivity()
        }

        fun Pair<Int, Activity>.isEligibleActivity(): Boolean {
            return second.isClientActivity()
        }

        fun Pair<Int, Activity>.wrapOnStateChange() {
            val activity = second
            wrapActivity(activity)
        }

        // A wrap happens only on a client 101 that is the first passing event or follows a passing
        // non-client 102, because distinctUntilChanged keys on client-ness. For client101,
        // client101, other102, client101, the second event is dropped, and the first and fourth
        // try to wrap.
        activityTracker.states
            .filter { it.isTrackableStateChange() }
            .distinctUntilChanged { it.isTrackableActivity() }
            .filter { it.isEligibleActivity() }
            .subscribe { it.wrapOnStateChange() }

        // Only state 202 for a client activity triggers an unwrap, and unwrapActivity ignores it
        // unless that activity is the wrapped one.
        fun Pair<Int, Activity>.isStartedActivity(): Boolean {
            return first == 202 && second.isClientActivity()
        }

        fun Pair<Int, Activity>.unwrapOnStateChange() {
            val activity = second
            unwrapActivity(activity)
        }

        activityTracker.states
            .filter { it.isStartedActivity() }
            .subscribe { it.unwrapOnStateChange() }
    }

    /**
     * Destroys the trackers and clears the state only when the activity's hash code matches the
     * wrapped one; otherwise, or when nothing is wrapped, it only logs.
     */
    private fun unwrapActivity(activity: Activity) {
        wrappedActivityState?.let { (wrappedHashCode, trackers) ->
            if (wrappedHashCode == activity.hashCode()) {
                trackers.forEach { it.destroy() }
                wrappedActivityState = null

                SafetyModule.logConfig("[AdTracker] activity $activity unwrapped")
            } else {
                SafetyModule.logFine("[AdTracker] activity $activity wasn't wrapped, skipped")
            }
        } ?: SafetyModule.logFine("[AdTracker] no tracking in progress, skipped unwrap $activity")
    }

    /**
     * When some activity is already wrapped this only logs, so a second wrap neither replaces nor
     * stacks trackers.
     */
    private fun wrapActivity(
        activity: Activity
    ) {
        if (wrappedActivityState == null) {
            // Each controller contributes at most one impression; controllers returning null are
            // skipped.
            val showingAdDataList = adControllerInfoProviders.mapNotNull { it.getImpressionData() }
            if (showingAdDataList.isEmpty()) {
                SafetyModule.logWarning("[AdTracker] Can't track ad, ad not showing")
                return
            }

            val trackers = mutableSetOf<AdTracker>()
            try {
                val rootContent =
                    activity.findViewById<View>(android.R.id.content) as ViewGroup //wrapping host view

                if (rootContent.childCount == 0) {
                    throw IllegalStateException("Root child has no children")
                }

                // Created before the factory call because trackers are handed this layout, which
                // is not yet in the hierarchy at that point.
                val wrap = AdWrapFrameLayout(rootContent.context)

                // add trackers
                trackers.addAll(
                    adTrackerFactory
                        .createTrackers(activity, showingAdDataList, wrap, config)
                )

                // Returning here leaves the view hierarchy untouched and the state null, so a
                // later qualifying event can try again.
                if (trackers.isEmpty()) {
                    SafetyModule.logConfig("[AdTracker] No trackers available, skip")
                    return
                }

                // set wrap after creating trackers
                val iterator: MutableIterator<View> = rootContent.iterator()
                while (iterator.hasNext()) {
                    val child = iterator.next()
                    iterator.remove()
                    wrap.addView(child)
                }

                rootContent.addView(wrap)
                // Expected to hold because every former child now sits inside the wrap.
                if (rootContent.childCount != 1) {
                    throw IllegalStateException("Root child count is not 1")
                }

                //success
                wrappedActivityState = activity.hashCode() to trackers
                SafetyModule.logConfig("[AdTracker] activity $activity wrapped")
            } catch (e: Throwable) {
                //error
                SafetyModule.logSevere("[AdTracker] Can't wrap ad activity $e")
                // Trackers built before the failure are destroyed, and the state stays null.
                trackers.forEach { it.destroy() }
            }
        } else {
            if (wrappedActivityState?.first == activity.hashCode()) {
                SafetyModule.logFine("[AdTracker] Activity already wrapped, skipped")
            } else {
                SafetyModule.logWarning("[AdTracker] another tracker already in progress, skipped")
            }
        }
    }
}
