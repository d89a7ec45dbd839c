package com.lorrafen.consent

import com.lorrafen.consent.abtest.UiVariant
import com.lorrafen.consent.state.ccpa.CcpaRepository
import com.lorrafen.consent.ccpa.CcpaConsentState
import com.lorrafen.consent.gdpr.GdprConsentState
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * ConsentController exposes this through getConsentSource; its observeConsent and observeApplies
 * back the facade methods of the same names.
 */
internal interface ConsentManager2 {

    /**
     * Whether consent is required.
     */
    val isConsentRequired: Boolean

    /**
     * Current consent config state.
     */
    val consentConfig: CcpaConsentState


    /**
     * The UI variant for the consent popup.
     */

    val popupVariant: UiVariant

    /**
     * Current GDPR consent state.
     */
    val regionState: GdprConsentState

    /**
     * Current CCPA repository.
     */
    val consentCache: CcpaRepository

    /**
     * Start consent manager.
     */
    fun start(): Completable

    /**
     * Refresh consent.
     */
    fun refreshConsent()

    /**
     * Observe consent request state changes.
     */
    fun observeConsentEvents(): Observable<ConsentRequestState>

    /**
     * Return source for getting consent info.
     */
    fun observeConsent(): Observable<ConsentInfo>

    /**
     * Return source telling whether consent applies.
     */
    fun observeApplies(): Observable<Boolean>

    /**
     * Reset consent.
     */
    fun resetConsent()
}
