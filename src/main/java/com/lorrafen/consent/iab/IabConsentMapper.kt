/*
 * Builds a map from partner name to consent flag for IAB partners: each partner is matched by
 * vendor id in the vendor list, and its consent and legInt bits plus the vendor's purpose count
 * decide the flag.
 */
package com.lorrafen.consent.iab

import com.lorrafen.consent.gdpr.partners.AdsIabPartnerData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorList
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo

object IabConsentMapper {

    fun buildConsentMap(
        iabPartnerList: List<AdsIabPartnerData>,
        vendorListData: VendorList,
        vendorListStateInfo: VendorListStateInfo
    ): Map<String, Boolean> =
        iabPartnerList.mapNotNull {
            // Partners with no matching vendor are dropped from the map, not mapped to false.
            val vendor = vendorListData.vendors.find { v ->
                v.id == it.vendorId
            } ?: return@mapNotNull null

            val hasConsent = vendorListStateInfo.vendors.getBit(it.vendorId)
            val hasLegInt = vendorListStateInfo.legIntVendors.getBit(it.vendorId)
            val purposesCountInsideConsent = vendor.purposes.size

            it.name to resolveConsent(
                hasConsent,
                hasLegInt,
                purposesCountInsideConsent
            )
        }.toMap()

    /**
     * Example: with the consent bit set and a vendor that has 3 purposes, an unset legInt bit
     * gives false; with 0 purposes the result is true.
     */
    private fun resolveConsent(
        hasConsent: Boolean,
        hasLegInt: Boolean,
        purposesCountInsideConsent: Int
    ): Boolean = when {
        hasConsent.not() -> false
        purposesCountInsideConsent == 0 -> true
        else -> hasLegInt
    }
}
