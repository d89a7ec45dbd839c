/*
 * Immutable consent snapshot that decides for each ad network whether it may be used.
 * Limit-ad-tracking is checked first, then CCPA, then GDPR. It also renders all of its inputs as a
 * multi-line debug string.
 */
package app.consent

import applies.Region

import ccpa.CcpaStatus

import consent3.ConsentState

data class ConsentAdsData(
    private val isLatEnabled: Boolean,
    val region: Region,
    private val ccpaApplies: Boolean,
    private val ccpaConsentState: CcpaStatus,
    override val ccpaString: String?,
    private val gdprApplies: Boolean,
    private val gdprConsentState: ConsentState,
    override val tcfString: String?,
    private val gdprBoolPartnersConsent: Map<String, Boolean>,
    private val gdprIabPartnersConsent: Map<String, Boolean>
) : AdsConsent {

    override val isGdprApplies: Boolean get() = gdprApplies
    override val isCcpaApplies: Boolean get() = ccpaApplies
    /**
     * Evaluated once at construction. An UNKNOWN region counts as regulated, so when neither law
     * applies, isNetworkAllowed still denies every network.
     */
    val isApplies: Boolean = isGdprApplies || isCcpaApplies || region == Region.UNKNOWN

    override fun isNetworkAllowed(networkName: String): Boolean {
        if (isLatEnabled) {
            return false
        }

        // CCPA is checked before GDPR, so when both apply only the do-not-sell flag decides. For
        // example, GDPR REJECTED with CCPA sale allowed returns true.
        return when {
            isCcpaApplies -> {
                !ccpaConsentState.isDoNotSellMyData
            }

            isGdprApplies -> {
                if (gdprConsentState == ConsentState.REJECTED) {
                    return false
                }
                // The boolean partner map wins over the IAB map for the same name, and a network
                // missing from both maps is denied.
                gdprBoolPartnersConsent[networkName]?.let { return it }
                gdprIabPartnersConsent[networkName]?.let { return it }
                return false
            }

            !isApplies -> true
            else -> false
        }
    }

    override fun toString(): String {
        return buildString {
            appendLine("ConsentAds")
            appendLine("isLatEnabled=$isLatEnabled, region=$region, applies=$isApplies (gdpr=$isGdprApplies, ccpa=$isCcpaApplies), ")
            appendLine("ccpaConsentState=$ccpaConsentState, ccpaString=$ccpaString, ")
            appendLine("gdprConsentState=$gdprConsentState, tcfString=$tcfString, ")
            appendLine("gdprBoolPartnersConsent=$gdprBoolPartnersConsent,")
            appendLine("gdprIabPartnersConsent=$gdprIabPartnersConsent")
        }.trimEnd()
    }

}
