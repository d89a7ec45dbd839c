/*
 * Decides whether a campaign may be shown, starts LanviTecActivity for it, and turns the
 * activity's callbacks into log calls, tracking requests and integer events on two streams. show
 * stores the chosen campaign before its checks, and the init subscriptions use that value for
 * miss-click logging and close the promo screen on session state 104. Callbacks route events by
 * campaign type: rewarded campaigns emit on rewardEvents, others on impressionEvents.
 */
package com.lorrafen.lanvitec.internal

import android.app.Activity
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.lanvitec.cache.CacheStateProvider
import com.lorrafen.lanvitec.cache.NortaBexManager
import campaign.cache.NortaBexState
import com.lorrafen.lanvitec.events.LanviTecLogger
import com.lorrafen.lanvitec.events.ImpressionTracker
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.BaseCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.selection.CampaignProvider
import com.lorrafen.lanvitec.ui.LanviTecActivity
import com.lorrafen.extensions.isDestroyedOrFinishing
import com.lorrafen.extensions.openUrl
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.net.ConnectivityMonitor
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Manages states for current user ad.
 * Links user events with data in [CampaignProvider].
 */
internal class LanviTecManager(
    private val tracker: ImpressionTracker,
    private val logger: LanviTecLogger,
    applicationTracker: ApplicationStateSource,
    private val sessionTracker: SessionManager,
    private val activityTracker: ActivityProvider,
    private val connectionManager: ConnectivityMonitor,
    private val campaignProviderManager: CampaignProvider,
    private val cacheManager: NortaBexManager
) : LanviTecController, CacheStateProvider {

    //Current campaign
    private var currentCampaign: Campaign? = null

    // Emitted events: 101 impression, 102 close, 103 reward
    private val impressionSubject = PublishSubject.create<Int>()
    /**
     * Both are PublishSubjects, so subscribers only receive events emitted after they subscribe;
     * nothing is replayed.
     */
    private val rewardSubject = PublishSubject.create<Int>()

    init {
        applicationTracker.asObservable()
            .filter { event -> event == 101 } // Logs the last requested campaign on application state event 101
            .doOnNext {
                // Does nothing until show has stored a campaign; after that it uses the campaign
                // from the latest show request, even one that returned false.
                currentCampaign?.let { campaign ->
                    logger.logMissClick(campaign)
                }
            }
            .subscribe()

        // flatMap follows the state stream of every session emitted, so a 104 from any of them
        // finishes the promo screen.
        sessionTracker.sessionChanges
            .flatMap { it.stateChanges }
            .filter { it == 104 }
            .doOnNext {
                finishActivity() //Closes the cross promo screen on session state 104
            }
            .subscribe()
    }

    /**
     * Checks show conditions.
     */
    private fun canShow(activity: Activity): Boolean {
        // Checks run in order and the first failing one decides the log message; with no session
        // and no network, only the session message is logged.
        return when {
            !sessionTracker.isActive -> {
                LanviTecLog.i("Session is not active. Ignore show")
                false
            }
            !connectionManager.isNetworkAvailable -> {
                LanviTecLog.i("Network not available. Ignore show")
                false
            }
            activity.isDestroyedOrFinishing -> {
                LanviTecLog.i("Activity is dead. Ignore show")
                false
            }
            isShowing -> {
                LanviTecLog.i("Already showing. Ignore show")
                false
            }
            else -> true
        }
    }

    /**
     * Finishes activity if showing.
     */
    private fun finishActivity() {
        // Only finishes the top activity when it is the promo screen, so other screens are left
        // untouched.
        val activity = activityTracker.topActivity
        if (activity is LanviTecActivity) {
            activity.finish()
        }
    }

    /**
     * Checks for cross promo activity is showing.
     */
    private val isShowing: Boolean
        get() {
            return activityTracker.topActivity is LanviTecActivity
        }

    override val isAvailable: Boolean
        get() {
            // Only asks the provider whether a campaign is available; the session, network and
            // activity checks happen in show.
            return campaignProviderManager.canShow()
        }

    override fun getCacheState(campaign: BaseCampaign): NortaBexState? {
        return cacheManager.getCacheState(campaign)
    }

    override fun show(activity: Activity, rewarded: Boolean): Boolean {
        logger.logRequested(rewarded)
        val campaign = campaignProviderManager.getCampaign(rewarded)
        // Stored before the null and canShow checks, so a rejected request still replaces or
        // clears the previous campaign.
        currentCampaign = campaign

        if (campaign == null) {
            return false
        }
        if (canShow(activity) == false) {
            return false
        }

        LanviTecLog.v("Preparing cross promo show")

        // onShowRequested runs only after the activity start is issued, so rejected requests never
        // reach the provider.
        LanviTecActivity.start(activity, campaign)
        campaignProviderManager.onShowRequested(campaign)
        return true
    }

    override val impressionEvents: Observable<Int>
        get() = impressionSubject

    override fun trackClick(campaign: Campaign): Completable {
        LanviTecLog.d("onClick")
        logger.logClick(campaign)

        // The click is logged at once, but tracking and link opening run only when the returned
        // Completable is subscribed; doOnError logs a failure without swallowing it, and the link
        // value is dropped after opening.
        return tracker.trackClick(campaign)
            .doOnSuccess { link -> openLink(link) }
            .doOnError { e -> LanviTecLog.e("Error on click tracking", e) }
            .ignoreElement()
    }

    override fun onClose(campaign: Campaign) {
        LanviTecLog.d("onClose")
        logger.logClose(campaign)
        if (campaign.isRewarded) {
            rewardSubject.onNext(102)
        } else {
            impressionSubject.onNext(102)
        }
    }

    override fun onReward(campaign: Campaign) {
        LanviTecLog.d("onReward")
        val rewarded = campaign.isRewarded
        // Rewards for non-rewarded campaigns are dropped with a warning, so impressionEvents never
        // carries 103.
        if (!rewarded) {
            LanviTecLog.w("Can't reward not rewarded campaign")
            return
        }

        rewardSubject.onNext(103)
    }

    override val rewardEvents: Observable<Int>
        get() = rewardSubject

    override fun onImpression(campaign: Campaign) {
        LanviTecLog.d("onImpression")

        // The provider, logger and tracker are notified before 101 is emitted on the stream
        // matching the campaign type.
        campaignProviderManager.onImpression(campaign)
        logger.logShow(campaign)
        tracker.trackImpression(campaign)

        if (campaign.isRewarded) {
            rewardSubject.onNext(101)
        } else {
            impressionSubject.onNext(101)
        }
    }

    /**
     * Opens link to [link].
     */
    private fun openLink(link: String) {
        LanviTecLog.v("Tracking link " + link)
        // If no activity is resumed when tracking succeeds, the link is not opened.
        activityTracker.resumedActivity?.openUrl(link)
    }
}
