/*
 * Builds the per-partner consent maps: all-declined defaults, all-accepted states, and states
 * carried over from earlier consent when the partner list changes.
 */
package ads.consent.partners

import consent.vendorlist.VendorListStateInfo
import consent3.ConsentState

internal interface AdsPartnerListStateFactory {
    fun createDefaultState(
        boolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo

    fun updateState(
        state: ConsentState,
        oldVendorListStateInfo: VendorListStateInfo,
        oldAdsPartnerListStateInfo: AdsPartnerListStateInfo,
        allPurposesSelected: Boolean,
        newBoolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo

    fun createAcceptedState(
        boolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo
}
