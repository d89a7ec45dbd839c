/*
 * Sends the "ab_waterfall" A/B test group through WaterfallLogger one session after the group
 * changes. A new group is stored with a target of the current session id plus one. Later, the
 * first session seen in state 101 whose id reaches that target clears the target and sends the
 * stored group.
 */
package com.lorrafen.ads.analytics.waterfall

import com.lorrafen.abtest.AbTestApi
import com.lorrafen.ads.analytics.log.AdsAnalyticsLogger
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView

internal class AbTestWaterfallTracker(
    abTestManager: AbTestApi,
    private val sessionTracker: SessionManager,
    private val logger: WaterfallLogger,
    private val settings: WaterfallSettings
) {

    init {
        sessionTracker
            .sessionChanges
            .filter { it.state == 101 }
            .subscribe { sendGroupIfDue(it) }

        abTestManager
            .getAbTestGroup(AB_TEST_ID)
            .subscribe { scheduleGroupSend(it) }
    }

    private fun scheduleGroupSend(group: String) {
        // An unchanged group is not rescheduled, so repeated emissions of the same group send
        // nothing.
        if (settings.group == group) {
            return
        }

        val sessionToSendOn = sessionTracker.session.id + 1

        AdsAnalyticsLogger.info("AbTestWaterfallController scheduling send group: $group on session: $sessionToSendOn")

        settings.session = sessionToSendOn
        settings.group = group
    }

    private fun sendGroupIfDue(sessionView: SessionView) {
        val sessionId: Int = sessionView.id
        val sessionToSendOn: Int = settings.session

        // For example, if a group arrives during session 4, the target is 5; session 4 is skipped,
        // and session 5 or any later id sends.
        if (sessionToSendOn == 0 || sessionId < sessionToSendOn) {
            return
        }

        // The target is cleared before the empty check, so an empty group is logged as an error
        // once and not retried.
        settings.session = 0
        val group = settings.group

        if (group.isEmpty()) {
            AdsAnalyticsLogger.error("AbTestWaterfallController ERROR: event should be sent but group is empty")
            return
        }

        logger.send(group)
    }

    private companion object {
        const val AB_TEST_ID = "ab_waterfall"
    }
}
