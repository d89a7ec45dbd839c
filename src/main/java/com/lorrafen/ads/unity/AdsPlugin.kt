/*
 * Exposes ad controls to Unity as static calls on a singleton object, forwarding each one to a
 * single AdsManager obtained once when the object is first used. AdsInit applies an optional log
 * switch, then waits on the manager's init completable and sends EASdkInitialized to Unity.
 * Interstitial and rewarded state streams are subscribed when enabled and disposed when disabled,
 * and each ad type has a lock that guards its subscription field. Stream values are moved to the
 * Unity single scheduler, mapped from integer codes to names, and sent to Unity as state-change
 * messages.
 */
package com.lorrafen.ads.unity

import androidx.annotation.Px
import app.banner.BannerPosition
import com.lorrafen.ads.AdsManager
import com.lorrafen.ads.controller.interstitial.InterstitialCallbackStates
import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnityParams
import com.lorrafen.unity.UnitySchedulers
import io.reactivex.disposables.Disposable
import java.util.logging.Level
import ads.core.EasyAdsLogger
import io.reactivex.rxkotlin.subscribeBy

/**
 * Unity-facing bridge: each call forwards to the shared AdsManager instance, and ad state changes are
 * pushed back to Unity as messages.
 */
@UnityCallable
object AdsPlugin {

    private val adsManager = AdsManager.getInstance()
    /**
     * Each lock guards only its own subscription field, so interstitial and rewarded enable or
     * disable calls never block each other.
     */
    private val interstitialLock = Any()
    private val rewardedLock = Any()

    /**
     * Null means no active state subscription; only the enable and disable methods change these
     * fields, each under its matching lock.
     */
    private var interstitialSubscription: Disposable? = null
    private var rewardedSubscription: Disposable? = null

    @UnityCallable
    @JvmStatic
    fun AdsInit(params: String) {
        val configJson = UnityParams.parse(params, "couldn't parse init params")
        // The logs key is optional; when it is absent the logger level stays as it was.
        if (configJson.has("logs")) {
            val enableLogs = configJson.getBoolean("logs")
            EasyAdsLogger.setLevel(if (enableLogs) Level.ALL else Level.OFF)
        }

        // Completion is observed on the Unity single scheduler, so EASdkInitialized is sent from
        // there; only onComplete is handled.
        adsManager.initCompletable
            .observeOn(UnitySchedulers.single())
            .subscribeBy(onComplete = SdkInitializedNotifier)
    }

    @UnityCallable
    @JvmStatic
    fun DisableBanner() = adsManager.destroyBanner()

    @UnityCallable
    @JvmStatic
    fun DisableInterstitial() = synchronized(interstitialLock) {
        adsManager.release()
        // Clearing the field lets the next EnableInterstitial create a fresh subscription.
        interstitialSubscription?.dispose()
        interstitialSubscription = null
    }

    @UnityCallable
    @JvmStatic
    fun DisableRewarded() = synchronized(rewardedLock) {
        adsManager.pause()
        rewardedSubscription?.dispose()
        rewardedSubscription = null
    }

    @UnityCallable
    @JvmStatic
    fun EnableBanner() = adsManager.loadBanner()

    @UnityCallable
    @JvmStatic
    fun EnableInterstitial() = synchronized(interstitialLock) {
        adsManager.reset()
        // The null check keeps repeated enables from stacking subscriptions, which would send each
        // state message more than once.
        if (interstitialSubscription == null) {
            subscribeInterstitialStates()
        }
    }

    @UnityCallable
    @JvmStatic
    fun EnableRewarded() = synchronized(rewardedLock) {
        adsManager.resume()
        if (rewardedSubscription == null) {
            subscribeRewardedStates()
        }
    }

    @UnityCallable
    @JvmStatic
    fun GetBannerHeight() = adsManager.getBannerHeight()

    @UnityCallable
    @JvmStatic
    fun GetLastAnrTimeInterval() = adsManager.getSecondsSinceResume()

    @UnityCallable
    @JvmStatic
    fun GetLastCrashTimeInterval() = adsManager.getSecondsSinceStart()

    @UnityCallable
    @JvmStatic
    fun HideBanner() = adsManager.hideBanner()

    @UnityCallable
    @JvmStatic
    fun IsInterstitialCached(placement: String): Boolean = adsManager.isCached(placement)

    @UnityCallable
    @JvmStatic
    fun IsRewardedCached(placement: String): Boolean = adsManager.isReady(placement)

    @UnityCallable
    @JvmStatic
    fun SetAppScreen(appScreen: String?) = adsManager.setScreen(appScreen)

    @UnityCallable
    @JvmStatic
    fun SetLevelAttempt(level: Int) = adsManager.setLevelAttempt(level)

    @UnityCallable
    @JvmStatic
    fun ShowBanner(
        placement: String,
        position: String
    ) {
        val bannerPosition = BannerPosition.fromName(position)
        // Without an explicit offset the banner is shown with an offset of 0 pixels.
        adsManager.showBanner(placement, bannerPosition, 0)
    }


    @UnityCallable
    @JvmStatic
    fun ShowBanner(
        placement: String,
        position: String,
        @Px offsetPx: Int
    ) {
        val bannerPosition = BannerPosition.fromName(position)
        adsManager.showBanner(placement, bannerPosition, offsetPx)
    }

    @UnityCallable
    @JvmStatic
    fun ShowInterstitial(placement: String): Boolean = adsManager.requestLoad(placement)

    @UnityCallable
    @JvmStatic
    fun ShowMaxMediationDebugger() = adsManager.showMaxMediationDebugger()

    @UnityCallable
    @JvmStatic
    fun ShowRewarded(placement: String): Boolean = adsManager.show(placement)

    @UnityCallable
    @JvmStatic
    fun TrackUserAction() = adsManager.onUserAction()


    private fun subscribeInterstitialStates() {
        // observeOn comes before map, so both the name mapping and the notifier run on the Unity
        // single scheduler; after an error the stream ends and is only logged, and the field stays
        // set until DisableInterstitial clears it.
        interstitialSubscription = adsManager.observeState()
            .observeOn(UnitySchedulers.single())
            .map { state ->
                interstitialStateName(state)
            }
            .subscribeBy(
                onError = InterstitialErrorLogger,
                onNext = InterstitialStateNotifier
            )
    }

    private fun subscribeRewardedStates() {
        rewardedSubscription = adsManager.getRewardedStateObservable()
            .observeOn(UnitySchedulers.single())
            .map { state ->
                rewardedStateName(state)
            }
            .subscribeBy(
                onError = RewardedErrorLogger,
                onNext = RewardedStateNotifier
            )
    }

    /**
     * Codes outside the five constants map to UNKNOWN, so Unity still gets a message for
     * unexpected values.
     */
    private fun interstitialStateName(
        state: Int
    ): String = when (state) {
        InterstitialCallbackStates.IDLE -> "idle"
        InterstitialCallbackStates.CACHED -> "cached"
        InterstitialCallbackStates.SHOWN -> "shown"
        InterstitialCallbackStates.CLICKED -> "clicked"
        InterstitialCallbackStates.CLOSED -> "closed"
        else -> "UNKNOWN"
    }

    /**
     * Rewarded codes are matched as literals 0 to 5; for example 4 sends completed and 6 sends
     * UNKNOWN.
     */
    private fun rewardedStateName(
        state: Int
    ): String = when (state) {
        0 -> "idle"
        1 -> "cached"
        2 -> "shown"
        3 -> "clicked"
        4 -> "completed"
        5 -> "closed"
        else -> "UNKNOWN"
    }

}
