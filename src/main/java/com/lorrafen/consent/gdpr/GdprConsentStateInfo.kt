/*
 * Holds the optional vendor list and ads partner parts of a stored GDPR consent record.
 * toLatestVersion returns a copy whose parts come from their own copy and duplicate calls.
 */
package com.lorrafen.consent.gdpr

import com.lorrafen.consent.gdpr.partners.AdsPartnerListStateInfo
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo

data class GdprConsentStateInfo(
    val vendorListStateInfo: VendorListStateInfo? = null,
    val adsPartnerListStateInfo: AdsPartnerListStateInfo? = null
) {

    /**
     * Create a deep duplicate of a gdpr consent state.
     */
    fun toLatestVersion(): GdprConsentStateInfo {
        return copy(
            vendorListStateInfo = vendorListStateInfo?.copy(),
            adsPartnerListStateInfo = adsPartnerListStateInfo?.duplicate()
        )
    }

}
