/*
 * Routes ad state values from the constructor's stateObservable to the controller hooks and drops
 * its held disposable on close. States 2 and 3 go to onShown and onClicked, and 4, 6 and 7 go to
 * onClosed; null and any other value are ignored.
 */
package adstate2

import analytics.BatteryAnalyticsHub
import app.interstitial.InterstitialModule
import controller.AdActivityController
import nl.r_2
import ql.b_2
import tracking.ActivityTracker

/**
 * Base ad controller that follows the ad state to report show, click and close.
 */
abstract class ActivityBoundAdController(
    activityTracker: ActivityTracker = BatteryAnalyticsHub.activityTracker(),
    stateObservable: r_2<Int>,
) : AdActivityController(
    activityTracker = activityTracker,
    logger = InterstitialModule.instance,
    stateObservable = stateObservable
) {

    private var disposable: b_2? = stateObservable.w0 { adState ->
        onStateChanged(adState)
    }

    private fun onStateChanged(adState: Int?) {
        when (adState) {
            // SHOWN
            2 -> {
                onShown()
            }
            // CLICKED
            3 -> {
                onClicked()
            }
            // CLOSED and the terminal states
            4, 6, 7 -> {
                onClosed()
            }
        }
    }

    /**
     * Setting the field to null makes a repeated close skip dispose, but super.onClosed still runs
     * every time.
     */
    override fun onClosed() {
        disposable?.dispose()
        disposable = null
        super.onClosed()
    }
}
