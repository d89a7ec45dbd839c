/*
 * Holds one consent snapshot and decides whether a named network may be used. The decision goes
 * first by the LAT flag, then by CCPA, then by GDPR.
 */
package com.lorrafen.consent

import com.lorrafen.region.Region
import com.lorrafen.consent.state.ccpa.CcpaState
import com.lorrafen.consent.gdpr.GdprStatus

data class ConsentInfoImpl(
    private val isLatEnabled: Boolean,
    override val region: Region,
    override val isCcpa: Boolean,
    private val ccpaConsentState: CcpaState,
    override val ccpaString: String?,
    override val isGdpr: Boolean,
    private val gdprConsentState: GdprStatus,
    override val tcfString: String?,
    private val gdprBoolPartnersConsent: Map<String, Boolean>,
    private val gdprIabPartnersConsent: Map<String, Boolean>
): ConsentInfo {

    /**
     * For example, with isGdpr=false, isCcpa=false and region UNKNOWN, this is true.
     */
    val isApplies: Boolean = isGdpr || isCcpa || region == Region.UNKNOWN

    /**
     * Checks run in fixed order: LAT, then CCPA opt-out, then GDPR. The first matching branch
     * decides the result.
     */
    override fun isAllowed(networkName: String): Boolean {
        if (isLatEnabled) {
            return false
        } else if (isCcpa) {
            return !ccpaConsentState.isOptOut
        } else if (isGdpr) {
            // A rejected GDPR status returns false before either partner map is read.
            if (gdprConsentState == GdprStatus.REJECTED) {
                return false
            }

            // Try to get boolean partners value
            gdprBoolPartnersConsent[networkName]?.let {
                // The boolean map wins; an IAB entry for the same name is then never consulted.
                return it
            }

            // Try to get iab partner value
            gdprIabPartnersConsent[networkName]?.let {
                return it
            }
        } else {
            // With neither regime, networks are allowed only for a known region; UNKNOWN makes
            // isApplies true and so gives false.
            return !isApplies
        }
        // Reached only under GDPR when the name is in neither map, so unknown networks are denied.
        return false
    }

    override fun toString(): String {
        return "ConsentAds\n" +
                "isLatEnabled=$isLatEnabled, " +
                "region=$region, " +
                "applies=$isApplies (gdpr=$isGdpr, ccpa=$isCcpa), \n" +
                "ccpaConsentState=$ccpaConsentState, " +
                "ccpaString=$ccpaString, \n" +
                "gdprConsentState=$gdprConsentState, " +
                "tcfString=$tcfString, \n" +
                "gdprBoolPartnersConsent=$gdprBoolPartnersConsent,\n" +
                "gdprIabPartnersConsent=$gdprIabPartnersConsent"
    }
}
