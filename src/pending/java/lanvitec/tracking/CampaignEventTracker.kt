/*
 * Turns ad campaign lifecycle callbacks into named analytics events, each built with a
 * NamedEventBuilder and sent through the AnalyticsManager. Most events carry the campaign id, app
 * id, impression count from the settings and a rewarded flag of 1 or 0. Two pieces of state shape
 * what gets sent. A requested flag lets only one non-rewarded request event through until a
 * session emits state 101. A click flag with its timestamp is set by onClick, then checked and
 * cleared by onMissclick.
 */
package lanvitec.tracking

import android.os.SystemClock
import app.analytics2.AnalyticsManager
import app.cache3.CacheException
import com.lorrafen.lanvitec.model.Campaign
import ads.lanvitec.LanviTecSettings
import app.analytics.events.Event.NamedEventBuilder
import promo.Campaign2
import session.SessionTracker

/**
 * sessionTracker is not stored; it is used only in init to subscribe for session state changes.
 */
internal class CampaignEventTracker(
    private val settings: LanviTecSettings,
    private val analytics: AnalyticsManager,
    sessionTracker: SessionTracker
) : CampaignTracker {

    /**
     * Set by the first non-rewarded onRequested; it suppresses later non-rewarded request events
     * until init's subscription clears it.
     */
    private var requested = false

    /**
     * Set by onClick together with clickTimeMillis; onMissclick reads both, and resetClick clears
     * both.
     */
    private var clicked = false
    private var clickTimeMillis = 0L

    init {
        // state 101 of a session allows the non-rewarded request event again
        sessionTracker.interval()
            .flatMap { it.session }
            .filter { it == 101 }
            .doOnNext {
                // Only the non-rewarded request guard is cleared here; the click state is left as
                // it is.
                requested = false
            }
            .subscribe()
    }

    /**
     * elapsedRealtime counts from boot and keeps running during sleep, so click intervals do not
     * change when the wall clock is adjusted.
     */
    private fun now(): Long = SystemClock.elapsedRealtime()

    private fun elapsedSince(point: Long): Long {
        return now() - point
    }

    private fun resetClick() {
        clickTimeMillis = 0L
        clicked = false
    }

    /**
     * ImpressionTracker calls this with the HTTP status code and 0 on a response, or with -1 and
     * -1 when the request failed.
     */
    override fun onTrackStatus(campaign: Campaign, status: Int, errorCode: Int) {
        NamedEventBuilder(LanvitecEvent.ad_lanvitec_trackStatus.name)
            .putEnumValue(EventParam.id, campaign.id)
            .putEnumValue(EventParam.app, campaign.appId)
            .putEnumValue(EventParam.count, settings.getImpressions(campaign.id).toString())
            .putEnumValue(EventParam.statusCode, status.toString())
            .putEnumValue(EventParam.errorCode, errorCode.toString())
            .putEnumInt(EventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    /**
     * Rewarded requests are always reported. Non-rewarded ones are reported only the first time
     * after construction or after a session state of 101. Example: non-rewarded, non-rewarded,
     * rewarded sends two events.
     */
    override fun onRequested(isRewarded: Boolean) {
        if (!isRewarded) {
            if (requested) {
                return
            }
            requested = true
        }
        NamedEventBuilder(LanvitecEvent.ad_lanvitec_requested.name)
            .putEnumInt(EventParam.rewarded, if (isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    /**
     * Does nothing unless a click was recorded. Example: a click at 10000 ms and a missclick at
     * 11500 ms give 1500, which is below 2000, so the event is sent; at 12000 ms the difference is
     * 2000 and nothing is sent.
     */
    override fun onMissclick(campaign: Campaign) {
        if (!clicked)
            return

        // only reported when the last click was less than 2 seconds ago
        if (elapsedSince(clickTimeMillis) < 2000) {
            NamedEventBuilder(LanvitecEvent.ad_lanvitec_missclick.name)
                .putEnumValue(EventParam.id, campaign.id)
                .putEnumValue(EventParam.app, campaign.appId)
                .putEnumValue(EventParam.count, settings.getImpressions(campaign.id).toString())
                .putEnumInt(EventParam.rewarded, if (campaign.isRewarded) 1 else 0)
                .build()
                .send(analytics)
        }
        // Cleared even when nothing was sent, so one click can back at most one missclick event.
        resetClick()
    }

    override fun onShow(campaign: Campaign) {
        NamedEventBuilder(LanvitecEvent.ad_lanvitec_show.name)
            .putEnumValue(EventParam.id, campaign.id)
            .putEnumValue(EventParam.app, campaign.appId)
            .putEnumValue(EventParam.count, settings.getImpressions(campaign.id).toString())
            .putEnumInt(EventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    override fun onClick(campaign: Campaign) {
        clicked = true
        // Recorded before the event is sent, so a following onMissclick measures from this moment.
        clickTimeMillis = now()
        NamedEventBuilder(LanvitecEvent.ad_lanvitec_click.name)
            .putEnumValue(EventParam.id, campaign.id)
            .putEnumValue(EventParam.app, campaign.appId)
            .putEnumValue(EventParam.count, settings.getImpressions(campaign.id).toString())
            .putEnumInt(EventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    override fun onClose(campaign: Campaign) {
        NamedEventBuilder(LanvitecEvent.ad_lanvitec_close.name)
            .putEnumValue(EventParam.id, campaign.id)
            .putEnumValue(EventParam.app, campaign.appId)
            .putEnumValue(EventParam.count, settings.getImpressions(campaign.id).toString())
            .putEnumInt(EventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    /**
     * Uses the Campaign2 type and sends no app id or impression count; the error code is 0 unless
     * the error is a CacheException.
     */
    override fun onCacheError(campaign: Campaign2, error: Throwable) {
        NamedEventBuilder(LanvitecEvent.ad_lanvitec_cache_error_threshold.name)
            .putEnumValue(EventParam.id, campaign.id)
            .putEnumInt(EventParam.errorCount, settings.getErrorCount(campaign.id))
            .putEnumInt(
                EventParam.errorCode, if (error is CacheException) {
                    error.errorCode
                } else {
                    0
                }
            )
            .putEnumInt(EventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }
}
