/*
 * Reports a possible ad block when a session reaches state 102 while MoPub is not yet initialized.
 * Session watching starts only after the wrapper's initialization stream completes. Each new
 * session then replaces the previous watcher, and each matching emission writes a warning log and
 * notifies the AdBlockLogger.
 */
package com.lorrafen.ads.analytics.adblock

import com.lorrafen.ads.logging.AdsLogger
import com.lorrafen.ads.network.mopub.MoPubInitState
import com.lorrafen.ads.network.MoPubWrapper
import com.lorrafen.config.ConfigSource
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

/**
 * Watches every session's state together with the MoPub initialization state to report a potential Ad block
 */
internal class AdBlockTracker(
    moPubWrapper: MoPubWrapper,
    sessionTracker: SessionManager,
    private val config: ConfigSource,
    private val logger: AdBlockLogger
) {

    private var subscription: Disposable? = null

    init {
        moPubWrapper.observeInitialization()
            .andThen(sessionTracker.sessionChanges)
            .subscribe { onSession(it) }
    }

    private fun onSession(sessionView: SessionView) {
        // Disposing the previous session's stream first means only the newest session can trigger
        // reports.
        subscription?.dispose()
        // combineLatest emits only after both sources have emitted once, then again on every
        // change of either one; the filter rereads config.isUpdatedOnSession() on each emission.
        subscription = Observable.combineLatest(
                sessionView.stateChanges,
                MoPubInitState.getInstance().initializedChanges,
                BiFunction { state: Int, isInitialized: Boolean -> state == 102 && !isInitialized })
            .filter { it && config.isUpdatedOnSession() }
            .subscribe {
                reportAdBlock()
            }
    }

    private fun reportAdBlock() {
        AdsLogger.warning("Connection potentially Ad blocked")
        logger.onAdBlock()
    }
}
