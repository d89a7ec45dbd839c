/*
 * Tracks one ad view inside one activity. A one-shot show timer runs only while the activity is
 * resumed. Once the timer has completed, the first click in the tracked area starts a delay of
 * clickWindowMillis, after which onClickIgnored runs on the main thread. Size updates from the
 * wrap layout keep the AreaClickTracker's hit areas in step with the view. A pause after the timer
 * has completed disposes the click chain, so a click followed by leaving the activity within the
 * window never reaches onClickIgnored.
 */
package com.lorrafen.ads.safety.adtracker

import android.app.Activity
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.ads.banner.timer.OneTimeTimer
import com.lorrafen.ads.banner.timer.Timer
import com.lorrafen.ads.safety.module.SafetyModule
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

internal abstract class AdClickTracker(
    private val tag: String,
    activity: Activity,
    adWrapFrameLayout: AdWrapFrameLayout,
    activityTracker: ActivityProvider,
    showDurationMillis: Long,
    private val areaClickTracker: AreaClickTracker,
    private val clickWindowMillis: Long = DEFAULT_WINDOW
) : AdTracker {

    /**
     * Holds the size and activity-state subscriptions for the tracker's whole life, while the
     * click chain is kept apart in clickSubscription so it can be dropped and restarted on each
     * pause and resume.
     */
    private val disposables = CompositeDisposable()
    private var clickSubscription: Disposable? = null

    /**
     * Held weakly so the tracker does not keep the activity alive; subclasses see null once it is
     * collected or destroy has run.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    private var adWrapLayout: AdWrapFrameLayout? = adWrapFrameLayout

    protected val activity: Activity?
        get() = activityRef.get()

    protected val adWrapFrameLayout: AdWrapFrameLayout?
        get() = adWrapLayout

    /**
     * On completion the timer starts click tracking directly, so tracking can begin without
     * waiting for another resume event.
     */
    private val showTimer: Timer = OneTimeTimer(
        showDurationMillis,
        SafetyModule
    ) { startTracking() }

    init {
        disposables.add(
            adWrapFrameLayout.sizeObservable
                .subscribe(areaClickTracker::updateRegions)
        )

        disposables.add(
            activityTracker.states
                .filter { it.second == activityRef.get() }
                .subscribe(::handleShowState)
        )
    }

    private fun handleShowState(activityState: Pair<Int, Activity>) =
        when (activityState.first) {
            // activity resumed
            102 -> {
                if (showTimer.isCompleted()) {
                    startTracking()
                } else {
                    resumeTimer()
                }
            }
            // activity paused
            200 -> {
                if (showTimer.isCompleted()) {
                    cancelTracking()
                } else {
                    pauseTimer()
                }
            }
            else -> Unit
        }

    private fun cancelTracking() {
        SafetyModule.logConfig("$tag cancel tracking clicks")
        clickSubscription?.dispose()
        clickSubscription = null
    }

    private fun pauseTimer() {
        SafetyModule.logConfig("$tag show timer paused")
        showTimer.stop()
    }

    private fun resumeTimer() {
        SafetyModule.logConfig("$tag show timer resumed")
        showTimer.start()
    }

    private fun startTracking() {
        SafetyModule.logConfig("$tag show complete, start tracking clicks")

        val wrapLayout = adWrapLayout
        if (wrapLayout == null) {
            SafetyModule.logWarning("$tag can't start click tracking: adWrapFrameLayout is null")
            return
        }

        // Because of firstElement, only one qualifying click is handled per tracking session; a
        // pause before the delay ends disposes it and skips the callback.
        clickSubscription =
            wrapLayout.clickObservable
                .filter(areaClickTracker::isClickInside)
                .firstElement()
                .doOnSuccess {
                    SafetyModule.logConfig("$tag click detected, start tracking screen change")
                }
                .delay(clickWindowMillis, TimeUnit.MILLISECONDS)
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    SafetyModule.logInfo("$tag click ignore detected")
                    onClickIgnored()
                }
    }

    protected abstract fun onClickIgnored()

    override fun destroy() {
        SafetyModule.logConfig("$tag destroy")
        cancelTracking()
        disposables.dispose()
        activityRef.clear()
        adWrapLayout = null
    }

    companion object {

        internal const val DEFAULT_WINDOW = 2000L
    }
}
