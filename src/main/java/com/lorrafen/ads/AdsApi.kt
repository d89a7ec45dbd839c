/*
 * Declares the ads facade that callers use for banners, interstitials, rewarded ads, session
 * timing and level progress, plus an init signal. The implementation answers with false, 0 or -1
 * defaults until initialization succeeds.
 */
package com.lorrafen.ads

import androidx.annotation.Px
import app.banner.BannerPosition
import io.reactivex.Completable
import io.reactivex.Observable

interface AdsApi {

    // Banner
    fun showBanner(placement: String, position: BannerPosition, @Px offset: Int = 0)

    fun hideBanner()

    @Px
    fun getBannerHeight(): Int

    fun enableBanner()

    fun disableBanner()

    // Interstitial
    fun loadAd()

    fun isReady(placement: String): Boolean

    fun showInterstitial(placement: String): Boolean

    fun enableInterstitial()

    fun disableInterstitial()

    /**
     * Emits Int values from the interstitial controller. Before ads are initialized it is a single
     * 0.
     */
    fun asInterstitialObservable(): Observable<Int>

    // Rewarded
    fun isRewardedReady(placement: String): Boolean

    fun showRewarded(placement: String): Boolean

    fun enableRewarded()

    fun disableRewarded()

    fun asRewardedObservable(): Observable<Int>

    fun showMaxMediationDebugger()

    // Analytics and session time
    fun setScreen(screen: String?)

    fun getSessionDuration(): Long

    fun getTotalDuration(): Long

    fun getLastAnrTimeInterval(): Long

    fun getLastCrashTimeInterval(): Long

    // Level progress
    fun getLevelAttempt(): Int

    fun getUserActionCount(): Int

    fun onUserAction()

    fun setLevelAttempt(value: Int)

    /**
     * Completes when initialization ends, even if ads failed or were disabled.
     */
    fun getInitCompletable(): Completable

    fun clearCache()
}
