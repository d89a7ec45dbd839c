/*
 * Adds two GDPR acceptance-tracking calls to the ads logger contract.
 */
package consent.gdpr

import adslog.AdsLogger

interface GdprActions : AdsLogger {
    fun trackAdsAccepted()
    fun trackTermsAccepted()
}
