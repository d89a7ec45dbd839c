package gdpr.consent

import adslogger.AdsLogger

/**
 * A tool to allow track GDPR-related user actions.
 */
interface GdprAdsTracker : AdsLogger {

    /**
     * Call when user tap on Accept All button
     */
    fun trackAcceptAll(state: Boolean?)

    /**
     * Call when user tap on Accept button or Reject button in the partners list
     */
    fun trackPartnersAction(newState: Boolean, state: Boolean?)

    /**
     * Call when user tap on 'Learn More' button
     */
    fun trackLearnMore()

    /**
     * Call when user tap on 'Save&Exit' button
     */
    fun trackSaveAndExit(state: Boolean?)

    /**
     * Call when user tap on Accept button or Reject button in the ads preferences
     */
    fun trackPreferencesAction(newState: Boolean, state: Boolean?)
}
