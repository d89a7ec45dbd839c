/*
 * Turns cross-promo callbacks into analytics events sent to the EventRegistry. Most events carry
 * the campaign id, app package, the impression count from PromoSettings and a 0/1 rewarded flag.
 * Two pieces of mutable state decide whether an event is sent. requestPending drops repeated
 * non-rewarded request events until the session stream reports state 101. The clicked flag and its
 * timestamp let logMissClick fire only within two seconds of logClick.
 */
package com.lorrafen.lanvitec.events

import android.annotation.SuppressLint
import android.os.SystemClock
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.analytics.event.Event
import com.lorrafen.lanvitec.cache.error.CacheException
import com.lorrafen.lanvitec.model.BaseCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.settings.PromoSettings
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView

@SuppressLint("CheckResult")
internal class AnalyticsLanviTecLogger(
    private val settings: PromoSettings,
    private val analytics: EventRegistry,
    sessionTracker: SessionManager
) : LanviTecLogger {

    /**
     * Set by logClick and cleared by resetClick; while it is false, logMissClick sends nothing.
     */
    private var clicked: Boolean = false

    /**
     * Elapsed-realtime milliseconds of the last click; 0 when no click is pending.
     */
    private var lastClickTime: Long = 0

    /**
     * True once a non-rewarded request event was sent; rewarded requests neither check nor set it.
     */
    private var requestPending: Boolean = false

    /**
     * flatMap keeps every session's state stream subscribed, so state 101 from any of them clears
     * the flag.
     */
    init {
        // Allow a new non-rewarded request event once the session reaches state 101
        sessionTracker.sessionChanges
            .flatMap(SessionView::stateChanges)
            .filter { it == 101 }
            .doOnNext { requestPending = false }
            .subscribe()
    }

    private fun now(): Long {
        // elapsedRealtime keeps counting during deep sleep and ignores wall-clock changes, so the
        // miss-click window is not skewed by clock adjustments.
        return SystemClock.elapsedRealtime()
    }

    private fun elapsedSince(startTime: Long): Long {
        return SystemClock.elapsedRealtime() - startTime
    }

    private fun resetClick() {
        clicked = false
        lastClickTime = 0
    }

    // region Log
    override fun logRequested(rewarded: Boolean) {
        if (!rewarded) {
            // Example: two non-rewarded requests before state 101 send only one event.
            if (requestPending) return
            requestPending = true
        }

        // The rewarded flag is sent as an int, 1 or 0.
        Event.PlainEventBuilder(LanviTecEvent.ad_lanvitec_requested.name)
            .putEnumInt(LanviTecEventParam.rewarded, if (rewarded) 1 else 0)
            .buildEvent()
            .send(analytics)
    }

    override fun logShow(campaign: Campaign) {
        Event.PlainEventBuilder(LanviTecEvent.ad_lanvitec_show.name)
            .putEnumValue(LanviTecEventParam.id, campaign.id)
            .putEnumValue(LanviTecEventParam.app, campaign.appPackageName)
            .putEnumValue(
                LanviTecEventParam.count,
                settings.getImpressionCount(campaign.id).toString()
            )
            .putEnumInt(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .buildEvent()
            .send(analytics)
    }

    override fun logClick(campaign: Campaign) {
        // click tracking for miss clicks
        clicked = true
        // The click time is kept so that logMissClick can measure the window from it.
        lastClickTime = now()
        // click event
        Event.PlainEventBuilder(LanviTecEvent.ad_lanvitec_click.name)
            .putEnumValue(LanviTecEventParam.id, campaign.id)
            .putEnumValue(LanviTecEventParam.app, campaign.appPackageName)
            .putEnumValue(
                LanviTecEventParam.count,
                settings.getImpressionCount(campaign.id).toString()
            )
            .putEnumInt(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .buildEvent()
            .send(analytics)
    }

    override fun logMissClick(campaign: Campaign) {
        // Without a prior logClick nothing is sent and the state stays reset.
        if (!clicked) return
        // miss click event
        if (elapsedSince(lastClickTime) < MISS_CLICK_MAX_TIME_MILLIS) {
            // Example: a click at 10,000 ms and a return at 11,500 ms give 1,500 < 2,000, so the
            // event is sent; a return at 12,000 ms gives exactly 2,000 and is not sent.
            Event.PlainEventBuilder(LanviTecEvent.ad_lanvitec_missclick.name)
                .putEnumValue(LanviTecEventParam.id, campaign.id)
                .putEnumValue(LanviTecEventParam.app, campaign.appPackageName)
                .putEnumValue(
                    LanviTecEventParam.count,
                    settings.getImpressionCount(campaign.id).toString()
                )
                .putEnumInt(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
                .buildEvent()
                .send(analytics)
        }
        // The reset runs whether or not the event was sent, so one click yields at most one miss
        // click.
        resetClick()
    }

    override fun logClose(campaign: Campaign) {
        Event.PlainEventBuilder(LanviTecEvent.ad_lanvitec_close.name)
            .putEnumValue(LanviTecEventParam.id, campaign.id)
            .putEnumValue(LanviTecEventParam.app, campaign.appPackageName)
            .putEnumValue(
                LanviTecEventParam.count,
                settings.getImpressionCount(campaign.id).toString()
            )
            .putEnumInt(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .buildEvent()
            .send(analytics)
    }

    override fun logCacheError(campaign: BaseCampaign, error: Throwable) {
        // The error count is whatever PromoSettings holds for this id; this method does not change
        // it.
        Event.PlainEventBuilder(LanviTecEvent.ad_lanvitec_cache_error_threshold.name)
            .putEnumValue(LanviTecEventParam.id, campaign.id)
            .putEnumInt(LanviTecEventParam.errorCount, settings.getErrorCount(campaign.id))
            .putEnumInt(
                LanviTecEventParam.errorCode,
                if (error is CacheException) {
                    error.errorCode
                } else {
                    // Errors other than CacheException report errorCode 0.
                    0
                }
            )
            .putEnumInt(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .buildEvent()
            .send(analytics)
    }

    override fun logLanviTecTrackStatus(campaign: Campaign, statusCode: Int, errorCode: Int) {
        // Here statusCode and errorCode go as strings, unlike rewarded, which is an int.
        Event.PlainEventBuilder(LanviTecEvent.ad_lanvitec_trackStatus.name)
            .putEnumValue(LanviTecEventParam.id, campaign.id)
            .putEnumValue(LanviTecEventParam.app, campaign.appPackageName)
            .putEnumValue(
                LanviTecEventParam.count,
                settings.getImpressionCount(campaign.id).toString()
            )
            .putEnumValue(LanviTecEventParam.statusCode, statusCode.toString())
            .putEnumValue(LanviTecEventParam.errorCode, errorCode.toString())
            .putEnumInt(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .buildEvent()
            .send(analytics)
    }

    companion object {
        /**
         * Window in milliseconds after a click within which a return counts as a miss click; the
         * comparison is strict.
         */
        private const val MISS_CLICK_MAX_TIME_MILLIS: Long = 2000
    }

    // endregion

}
