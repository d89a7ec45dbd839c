/*
 * Finishes the foreground activity whenever any session emits command 104, but only when that
 * activity is on the ad-activity list. The subscription is made in init, so constructing the
 * controller is enough to activate it.
 */
package com.lorrafen.ads

import lifecycle.ActivityTracker
import ads.core.EasyAdsLogger as AdsLogger
import session.Session
import session.SessionTracker

internal class AutoCloseController(sessionTracker: SessionTracker, private val activityTracker: ActivityTracker) {

    init {
        // flatMap keeps listening to the state changes of every session emitted so far, not only
        // the latest one.
        sessionTracker.sessionChanges
            .flatMap(Session::stateChanges)
            .subscribe(::onSessionCommand)
    }

    private fun onSessionCommand(command: Int?) {
        when (command) {
            104 -> closeAdActivity()
        }
    }

    private fun closeAdActivity() {
        val activity = activityTracker.topActivity
        if (activity == null) {
            AdsLogger.debug("[AutoClose] Close skipped: no activity")
            return
        }

        if (!activity.isAdActivity()) {
            AdsLogger.debug("[AutoClose] Close skipped: activity is client")
            return
        }

        AdsLogger.info("[AutoClose] Closing ad")
        activity.finish()
    }
}
