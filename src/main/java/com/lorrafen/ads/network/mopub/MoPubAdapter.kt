/*
 * Fans the SDK-wide rewarded callbacks out to listeners added at runtime, choosing listeners by
 * each one's adUnit. Waterfall listener and data, ad responses and showing pass straight through
 * to MoPubRewardedAdManager. Listeners are kept in a copy-on-write list, and each delivery filters
 * a snapshot of it.
 */
package com.lorrafen.ads.network.mopub

import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.ads.mopub.rewarded.DefaultRewardedAdListener
import com.lorrafen.ads.network.MoPubWrapper
import com.lorrafen.waterfall.WaterfallData
import com.lorrafen.waterfall.WaterfallListener
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdManager
import com.mopub.network.AdResponse
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one MoPub rewarded listener: hands each SDK event to every added listener; plays loaded ads
 * on the top activity.
 */
internal class MoPubAdapter(
    moPubWrapper: MoPubWrapper,
    private val activityTracker: ActivityProvider
) : DefaultRewardedAdListener(), MoPubRewardedWrapper {

    /**
     * Copy-on-write lets listeners be added or removed from other threads, or from inside a
     * callback, while an event is being delivered.
     */
    private val listeners = CopyOnWriteArrayList<DefaultRewardedAdListener>()

    init {
        // Registered in the constructor, so callbacks start reaching the listeners as soon as the
        // instance exists.
        MoPubRewardedAdManager.setRewardedAdListener(this)
    }

    override fun setCallback(callback: WaterfallListener?) =
        MoPubRewardedAdManager.getWaterfallManager().setListener(callback)

    /**
     * Duplicates are not rejected, so a listener added twice receives every event twice.
     */
    override fun addListener(listener: DefaultRewardedAdListener) {
        listeners.add(listener)
    }

    /**
     * Removes a single occurrence of the listener.
     */
    override fun removeListener(listener: DefaultRewardedAdListener) {
        listeners.remove(listener)
    }

    override fun getAdResponse(adUnit: String): AdResponse? = MoPubRewardedAdManager.getAdResponse(adUnit)

    override fun getLastError(adUnit: String): WaterfallData? =
        MoPubRewardedAdManager.getWaterfallManager().getWaterfallData(adUnit)

    /**
     * Shows the ad already cached for adUnit on the current top activity; it does not start a
     * load.
     */
    override fun loadAd(adUnit: String) = MoPubRewardedAdManager.showAd(activityTracker.topActivity, adUnit)

    /**
     * Each listener hears only its own ad unit.
     */
    private fun forEach(adUnitId: String, event: (DefaultRewardedAdListener) -> Unit) =
        listeners.filter { it.adUnit == adUnitId }.forEach(event)

    /**
     * Example: with listeners for units A and B, a load success for A reaches only the A listener.
     * An event for a unit that no listener holds is dropped.
     */
    override fun onRewardedAdLoadSuccess(adUnitId: String) = forEach(adUnitId) { it.onRewardedAdLoadSuccess(adUnitId) }

    override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) =
        forEach(adUnitId) { it.onRewardedAdLoadFailure(adUnitId, errorCode) }

    override fun onRewardedAdStarted(adUnitId: String) = forEach(adUnitId) { it.onRewardedAdStarted(adUnitId) }

    override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) =
        forEach(adUnitId) { it.onRewardedAdShowError(adUnitId, errorCode) }

    override fun onRewardedAdClicked(adUnitId: String) = forEach(adUnitId) { it.onRewardedAdClicked(adUnitId) }

    override fun onRewardedAdClosed(adUnitId: String) = forEach(adUnitId) { it.onRewardedAdClosed(adUnitId) }

    /**
     * Completion carries a set of units, so a listener hears it when its adUnit is any member. It
     * receives the whole set, not only its own unit.
     */
    override fun onRewardedAdCompleted(adUnitIds: Set<String>, reward: MoPubReward) =
        listeners.filter { it.adUnit in adUnitIds }.forEach { it.onRewardedAdCompleted(adUnitIds, reward) }
}
