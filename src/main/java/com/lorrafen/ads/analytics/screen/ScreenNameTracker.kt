/*
 * Keeps the current and previous screen names and logs how long each named screen stayed current.
 * App state 100 clears the screen to null. An activity in state 102 for which isClientActivity
 * holds sets it to "ads". Both paths go through setScreen, which outside callers also use. On each
 * real change, setScreen measures elapsed realtime since the last change and passes screens held
 * longer than one second to ScreenTimeLogger.
 */
package com.lorrafen.ads.analytics.screen

import android.app.Activity
import android.os.SystemClock
import com.lorrafen.ads.isClientActivity
import com.lorrafen.analytics.timestep.TimeStep
import com.lorrafen.analytics.timestep.TimeStepUtils
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource

internal class ScreenNameTracker(
    applicationTracker: ApplicationStateSource,
    activityTracker: ActivityProvider,
    private val logger: ScreenTimeLogger
) : ScreenNameController {

    /**
     * Elapsed-realtime milliseconds of the last accepted change; the initial 0 is never used for
     * timing, because the current screen starts null.
     */
    private var lastChangeTime = 0L
    private var currentScreenName: String? = null
    private var previousScreenName: String? = null

    init {
        applicationTracker.asObservable(true)
            .filter {
                isAppResumed(it)
            }
            .subscribe {
                onAppStateChanged(it)
            }

        activityTracker.observeActivityInStates(102)
            .filter {
                isAdsActivity(it)
            }
            .subscribe {
                onAdsActivityOpened(it)
            }
    }

    override fun getPreviousScreen(): String? = previousScreenName

    override fun getCurrentScreen(): String? = currentScreenName

    private fun isAppResumed(state: Int): Boolean =
        state == 100

    private fun onAppStateChanged(
        state: Int
    ) {
        setScreen(null)
    }

    private fun isAdsActivity(activity: Activity) = activity.isClientActivity()

    private fun onAdsActivityOpened(activity: Activity) {
        setScreen("ads")
    }

    override fun setScreen(screen: String?) {
        // Setting the same name, including null again, keeps the running timer and the previous
        // screen unchanged.
        if (getCurrentScreen() == screen) {
            return
        }

        val now = SystemClock.elapsedRealtime()
        val last = lastChangeTime
        lastChangeTime = now
        getCurrentScreen()?.let {
            // For example, last 5,000 and now 5,800 gives 800 ms, so nothing is logged, but the
            // screens still rotate.
            if ((now - last) > 1000L) {
                val time = TimeStepUtils.formatRemaining(last, now, TimeStep.STEP_1S)
                logger.logScreenTime(it, time)
            }
        }

        // The previous screen must take the old current screen before it is overwritten.
        setPreviousScreen(getCurrentScreen())
        setCurrentScreen(screen)
    }

    fun setCurrentScreen(screen: String?) {
        this.currentScreenName = screen
    }

    fun setPreviousScreen(screen: String?) {
        this.previousScreenName = screen
    }

}
