/*
 * Counts seconds while a session is in an active state and reports 30- and 60-minute milestones.
 * Active-state changes start or stop a one-second timer whose ticks add to the stored spent time,
 * and the storage's update stream then drives the milestone checks.
 */
package com.lorrafen.ads.analytics.playtime

import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SpentTimeTracker(
    sessionTracker: SessionManager,
    private val settings: SpentTimeStorage,
    private val logger: SpentTimeListener
) {

    private var timerSubscription: Disposable? = null

    init {
        sessionTracker
            .sessionChanges
            .flatMap(SessionView::stateChanges)
            .map { isActiveState(it) }
            .distinctUntilChanged()
            .subscribe { onActiveChanged(it) }

        settings
            .observeSpentTime()
            .observeOn(Schedulers.computation())
            .skip(1L)
            .subscribe { onSpentTick(it) }
    }

    private fun isActiveState(state: Int): Boolean = when (state) {
        101,
        103 -> true
        else -> false
    }

    private fun onActiveChanged(active: Boolean) {
        if (active) {
            startTimer()
        } else {
            stopTimer()
        }
    }

    // Spent time is counted in seconds: 1800 is 30 minutes, 3600 is 60 minutes.
    private fun onSpentTick(spent: Long) {
        // Example: 5400 fires only the 30-minute event, while 3600 fires both; a value of 0 would
        // also pass both checks.
        if (spent % 1800L == 0L) {
            logger.onSpent30Min()
        }
        if (spent % 3600L == 0L) {
            logger.onSpent60Min()
        }
    }

    private fun startTimer() {
        // interval emits first after one second, so an active period shorter than a second adds
        // nothing.
        timerSubscription = Observable.interval(1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .subscribe { onSecondTick(it) }
    }

    private fun onSecondTick(tick: Long) {
        settings.spentTime += 1L
    }

    private fun stopTimer() {
        timerSubscription?.dispose()
        timerSubscription = null
    }

}
