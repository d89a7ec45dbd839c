/*
 * Maps each IAB partner name to whether that vendor counts as consented. Partners whose vendor id
 * is not in the vendor list are left out. An id that is missing from the state maps counts as
 * false. If two partners share a name, toMap keeps the value of the later one.
 */
package app.consent.vendors

import ads.consent.partners.AdsIabPartnerData
import consent.vendorlist.VendorListData
import consent.vendorlist.VendorListStateInfo

internal object ConsentCalculator {
    /**
     * Vendor type if has consent and vendor or vendor legit interest
     */
    fun computeVendorConsents(
        iabPartnerList: List<AdsIabPartnerData>,
        vendorListData: VendorListData,
        vendorListStateInfo: VendorListStateInfo
    ): Map<String, Boolean> {
        return iabPartnerList
            .mapNotNull { iabPartner ->
                vendorListData.vendors
                    .firstOrNull { it.id == iabPartner.vendorId }
                    ?.let {
                        iabPartner.name to resolveLegIntConsent(
                            hasVendorConsent = vendorListStateInfo.vendors[iabPartner.vendorId] == true,
                            hasLegIntVendorConsent = vendorListStateInfo.legIntVendors[iabPartner.vendorId] == true,
                            legIntPurposesCount = it.legitimateInterestPurposes.size
                        )
                    }
            }
            .toMap()
    }

    private fun resolveLegIntConsent(
        hasVendorConsent: Boolean,
        hasLegIntVendorConsent: Boolean,
        legIntPurposesCount: Int
    ): Boolean {
        // Without vendor consent the result is false. With vendor consent, a vendor that declares
        // no legitimate-interest purposes counts as consented. Otherwise the legitimate-interest
        // flag decides, so vendor consent true, 2 purposes and the legitimate-interest flag false
        // gives false.
        var consent = hasLegIntVendorConsent
        if (hasVendorConsent) {
            if (legIntPurposesCount == 0) {
                consent = true
            }
        } else consent = false
        return consent
    }
}
