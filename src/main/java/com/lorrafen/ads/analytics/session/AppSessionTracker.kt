/*
 * Translates session state changes into open, close and session-start analytics through
 * SessionAnalytics. States from every session are merged: 103 reports an open, 101 reports a new
 * session followed by an open, and 102 reports a close whose reason depends on the top activity.
 * Other states and null are ignored.
 */
package com.lorrafen.ads.analytics.session

import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView

internal class AppSessionTracker(
    latInfoProvider: EventProvider,
    sessionTracker: SessionManager,
    screenNameProvider: EventProvider,
    private val activityTracker: ActivityProvider
) {

    private val sessionAnalytics = SessionAnalytics(
        latInfoProvider = latInfoProvider,
        screenNameProvider = screenNameProvider
    )

    /**
     * Incremented before each report, so the first new session passes 1 and later ones pass 2, 3
     * and so on.
     */
    private var openCount: Int = 0

    init {
        sessionTracker
            .sessionChanges
            .flatMap(SessionView::stateChanges)
            .subscribe { onSessionState(it) }
    }

    private fun onSessionState(state: Int?) {
        when (state) {
            103 -> {
                reportOpened()
            }
            101 -> {
                // The session start goes out before the open, and the open resets the start time
                // that the next close measures from.
                reportNewSession()
                reportOpened()
            }
            102 -> {
                val reason = resolveCloseReason()
                reportClosed(reason)
            }
        }
    }

    private fun resolveCloseReason(): SessionCloseReason {
        val activity = activityTracker.topActivity
        // BACK only when a top activity exists and is finishing; a null activity gives BACKGROUND.
        return if (activity?.isFinishing == true)
            SessionCloseReason.BACK
        else
            SessionCloseReason.BACKGROUND
    }

    private fun reportClosed(reason: SessionCloseReason) = sessionAnalytics.trackAppClosed(reason)

    private fun reportOpened() = sessionAnalytics.trackAppOpened()

    private fun reportNewSession() = sessionAnalytics.trackSessionStart(++openCount)

}
