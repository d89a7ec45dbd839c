package app.consent

import consent4.CompositeConsentProvider

import nl.b_2
import nl.r_2

import storage.DataCleaner

/**
 * Facade for publically exported Consent module's functionality
 */
interface ConsentFacade {

    /**
     * Composite consent interface
     */
    val adsApi: CompositeConsentProvider

    /**
     * Common observable for all Consent events
     */
    val events: r_2<Unit>

    /**
     * Adds handler to be executed after privacy state is updated
     */
    fun addHandler(handler: DataCleaner)

    /**
     * Observe controller commands
     */
    fun observeCommands(): b_2

    /**
     * Shows IAB Transparency & Consent consent
     */
    fun showConsent()

    /**
     * Shows IAB Transparency & Consent consent details
     */
    fun showDetails()

    /**
     * Shows consent settings
     */
    fun showSettings()

    /**
     * Observes current consent state
     */
    fun observeState(): r_2<AdsConsent>

}
