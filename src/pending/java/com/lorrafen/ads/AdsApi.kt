package com.lorrafen.ads

import adstate.AdSession
import adstate2.AdApi
import ads.anr.SessionTimeProvider
import analytics.AnalyticsController
import app.banner.BannerPresenter
import io.reactivex.Completable
import level.progress.LevelProgressController

/**
 * Single public surface that combines banner, ad, session, analytics, session-time and
 * level-progress APIs.
 */
interface AdsApi : BannerPresenter, AdApi, AdSession, AnalyticsController, SessionTimeProvider, LevelProgressController {

    /**
     * Signals the end of initialization, not that it succeeded.
     */
    fun getInitCompletable(): Completable

    fun clearCache()
}
