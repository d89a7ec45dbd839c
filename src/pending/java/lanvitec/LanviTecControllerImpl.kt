/*
 * Decides whether a campaign may be shown, starts LanviTecActivity, and turns campaign callbacks
 * into logging, tracking and integer event codes. show chooses a campaign from the provider and
 * stores it. The onImpression, onClose and onReward callbacks push 101, 102 or 103 onto the
 * rewarded or non-rewarded subject, depending on the campaign. Subscriptions set up at
 * construction react to app-state code 101 and session code 104. Clicks run through the impression
 * tracker, and the returned link opens in the resumed activity.
 */
package lanvitec

import android.app.Activity
import androidx.annotation.CheckResult
import androidx.annotation.MainThread
import promolog.LanviTecLog
import app.consent.ConsentFacade
import app.state.ForegroundTracker
import model.CampaignInfo
import campaign.cache.NortaBexState
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.ui.LanviTecActivity
import com.lorrafen.extensions.isActivityDead
import com.lorrafen.extensions.openLink
import campaign.CampaignProvider
import lanvitec.tracking.CampaignTracker
import lanvitec.tracking.ImpressionTracker
import network.NetworkManager
import nl.b_2
import nl.r_2
import pm.d_2
import cache.CacheManager
import cache.CampaignCacheProvider
import activities.ActivityTracker
import session.SessionTracker

internal class LanviTecControllerImpl(
    private val tracker: ImpressionTracker,
    private val logger: CampaignTracker,
    applicationTracker: ForegroundTracker,
    private val sessionTracker: SessionTracker,
    private val activityTracker: ActivityTracker,
    private val connectionManager: NetworkManager,
    private val campaignProvider: CampaignProvider,
    private val cacheManager: CacheManager,
    private val consent: ConsentFacade
) : LanviTecController, CampaignCacheProvider {

    /**
     * Written on every show call, even one that later returns false, and read by onCloseEvent to
     * report a misclick for the last chosen campaign.
     */
    private var currentCampaign: Campaign? = null

    /**
     * There is one subject per campaign kind, and each callback emits only on the subject matching
     * campaign.isRewarded.
     */
    private val _nonRewardedEvents = d_2.T0<Int>()
    private val _rewardedEvents = d_2.T0<Int>()

    /**
     * Both subscriptions last as long as the controller. App-state values are checked with
     * isImpressionEvent (101) and passed to onCloseEvent. For session events, each session's
     * observable is checked with isCloseEvent (104) and passed to onSessionEvent.
     */
    init {
        applicationTracker.asObservable()
            .G { it.isImpressionEvent() }.w0 {
                onCloseEvent()
            }
        sessionTracker.sessionObservable.J {
            it.observable
        }.G {
            it.isCloseEvent()
        }.w0 {
            onSessionEvent()
        }
    }

    /**
     * Only the rewarded kind is checked, so a non-rewarded campaign may exist while this returns
     * false.
     */
    override val isAvailable: Boolean
        get() = campaignProvider.hasRewardedCampaign()

    @MainThread
    override fun onClose(campaign: Campaign) {
        LanviTecLog.debug("onClose")
        logger.onClose(campaign)
        if (campaign.isRewarded) {
            _rewardedEvents.onNext(102)
        } else {
            _nonRewardedEvents.onNext(102)
        }
    }

    @MainThread
    override fun onImpression(campaign: Campaign) {
        LanviTecLog.debug("onImpression")
        campaignProvider.onCampaignImpressed(campaign)
        logger.onShow(campaign)
        tracker.trackImpression(campaign)
        if (campaign.isRewarded) {
            _rewardedEvents.onNext(101)
        } else {
            _nonRewardedEvents.onNext(101)
        }
    }

    /**
     * The request is logged before anything else, so a call that ends up showing nothing is still
     * recorded. onCampaignShowRequested runs only after the activity has been started.
     */
    @MainThread
    override fun show(activity: Activity, isRewarded: Boolean): Boolean {
        logger.onRequested(isRewarded)
        currentCampaign = campaignProvider.getCampaign(isRewarded)
        val campaign = currentCampaign ?: return false
        if (!canShow(activity)) {
            return false
        }

        LanviTecLog.info("Preparing cross promo show")
        LanviTecActivity.start(activity, campaign)
        campaignProvider.onCampaignShowRequested(campaign)
        return true
    }

    @MainThread
    @CheckResult
    override fun trackClick(campaign: Campaign): b_2 {
        LanviTecLog.debug("onClick")
        logger.onClick(campaign)
        return tracker
            .trackClick(campaign)
            .n { onLinkClicked(it) }
            .l { logClickError(it) }
            .w()
    }

    override val nonRewardedEvents: r_2<Int>
        get() = _nonRewardedEvents

    @MainThread
    override fun onReward(campaign: Campaign) {
        LanviTecLog.debug("onReward")
        // A non-rewarded campaign only gets an error log and emits nothing, so reward code 103
        // appears only on the rewarded stream.
        if (!campaign.isRewarded) {
            LanviTecLog.error("Can't reward not rewarded campaign")
        } else {
            _rewardedEvents.onNext(103)
        }
    }

    override val rewardedEvents: r_2<Int>
        get() = _rewardedEvents

    override fun getNortaBex(campaign: CampaignInfo): NortaBexState =
        cacheManager.getNortaBex(campaign)

    private fun onLinkClicked(link: String) {
        trackLink(link)
    }

    /**
     * With no resumed activity the link is logged but not opened.
     */
    private fun trackLink(link: String) {
        LanviTecLog.info("Tracking link $link")
        val activity = activityTracker.resumedActivity
        if (activity != null) {
            openLink(activity, link)
        }
    }

    private fun Int.isImpressionEvent(): Boolean {
        return this == 101
    }

    private fun onCloseEvent() {
        currentCampaign?.let {
            logger.onMissclick(it)
        }
    }

    private fun Int.isCloseEvent(): Boolean {
        return this == 104
    }

    private fun onSessionEvent() {
        finishActivity()
    }

    /**
     * The checks run in order and stop at the first that fails. For example, with no active
     * session and no network, only the session warning is logged before false is returned.
     */
    private fun canShow(activity: Activity): Boolean {
        return when {
            !sessionTracker.isActive -> {
                LanviTecLog.warn("Session is not active. Ignore show")
                false
            }

            !connectionManager.isNetworkAvailable -> {
                LanviTecLog.warn("Network not available. Ignore show")
                false
            }

            isActivityDead(activity) -> {
                LanviTecLog.warn("Activity is dead. Ignore show")
                false
            }

            isShowing() -> {
                LanviTecLog.warn("Already showing. Ignore show")
                false
            }

            else -> {
                true
            }
        }
    }

    /**
     * This does nothing unless the current activity is a LanviTecActivity.
     */
    private fun finishActivity() {
        (activityTracker.currentActivity as? LanviTecActivity)?.finish()
    }

    private fun isShowing(): Boolean =
        activityTracker.currentActivity is LanviTecActivity

    private fun logClickError(e: Throwable) {
        LanviTecLog.error("Error on click tracking", e)
    }
}
