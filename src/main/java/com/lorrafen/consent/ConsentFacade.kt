package com.lorrafen.consent

import com.lorrafen.consent.analytics.CompositeConsentStateProvider
import io.reactivex.Observable

/**
 * In ConsentController, the show methods also do nothing when the top activity is destroyed or
 * finishing, not only when it is absent.
 */
interface ConsentFacade {

    /**
     * Provides the combined consent state.
     */
    val consentTracker: CompositeConsentStateProvider

    /**
     * Returns a source of [ConsentInfo] updates.
     */
    fun observeConsentInfo(): Observable<ConsentInfo>

    /**
     * Returns a source telling whether consent applies.
     */
    fun observeApplies(): Observable<Boolean>

    /**
     * Show consent screen.
     * If there is no active activity will do nothing.
     */
    fun showConsentScreen()

    /**
     * Show privacy policy screen.
     * If there is no active activity will do nothing.
     */
    fun showCcpaScreen()

    /**
     * Show consent privacy settings screen.
     * If there is no active activity will do nothing.
     */
    fun showSettingsScreen()

    /**
     * Observe requests to show consent screens.
     */
    fun observeShowRequests(): Observable<Unit>
}
