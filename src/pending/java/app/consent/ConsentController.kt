package app.consent

import consent3.AdPreferencesPresenter

import consent2.ConsentSetting

import ccpa.CcpaConsent2

import nl.b_2
import nl.r_2

import storage.DataCleaner

/**
 * Controls Consent module functionality.
 */
interface ConsentController {

    /**
     * Is ads consent ready
     */
    val isReady: Boolean

    /**
     * Same type that addHandler accepts; ConsentManager forwards its handlers to addHandler.
     */
    val handler: DataCleaner

    /**
     * GDPR consent
     */
    val gdprState: CcpaConsent2

    val networkConfig: AdPreferencesPresenter

    /**
     * Current privacy state
     */
    val privacyState: ConsentSetting

    /**
     * Add observer to wait for Ads Consent update
     */
    fun addHandler(handler: DataCleaner)

    /**
     * Observe controller commands
     */
    fun observeCommands(): b_2

    /**
     * Observe Ads Consent readiness
     */
    fun observeReadiness(): r_2<Boolean>

    /**
     * Observe consent state
     */
    fun observeState(): r_2<AdsConsent>

    /**
     * Observe update state
     */
    fun observeUpdates(): r_2<ConsentRequestState>

    /**
     * Pulls consent based on current configuration.
     */
    fun load()

    /**
     * Reset consent
     */
    fun reset()

    /**
     * Starts the controller
     */
    fun start(): b_2

}
