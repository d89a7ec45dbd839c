/*
 * Stateless factory that gives every boolean partner the same consent value, keyed by partner
 * name. Default and accepted states differ only in that value. In updateState, previous
 * per-partner answers collapse to a single value, and the ConsentState and vendor list arguments
 * are not consulted.
 */
package ads.consent.partners

import consent.vendorlist.VendorListStateInfo
import consent3.ConsentState

internal object DefaultAdsPartnerListStateFactory : AdsPartnerListStateFactory {

    /**
     * Duplicate partner names collapse to one map entry; an empty list yields an empty map.
     */
    private fun createState(
        boolPartnerList: List<AdsBoolPartnerData>,
        value: Boolean
    ): AdsPartnerListStateInfo {
        return AdsPartnerListStateInfo(
            boolPartnersConsent = boolPartnerList.map { it.name to value }.toMap()
        )
    }

    override fun createDefaultState(
        boolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo {
        return createState(boolPartnerList, false)
    }

    override fun updateState(
        state: ConsentState,
        oldVendorListStateInfo: VendorListStateInfo,
        oldAdsPartnerListStateInfo: AdsPartnerListStateInfo,
        allPurposesSelected: Boolean,
        newBoolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo {
        val oldPartnerListState: Map<String, Boolean> = oldAdsPartnerListStateInfo.boolPartnersConsent
        // Checks that user previously selected all ads partners
        val oldPartnersSelected = oldPartnerListState.all { it.value }
        // For example, if the old map is {A=true, B=true} and all purposes are selected, each new
        // partner is true. If the old map is {A=true, B=false}, or purposes are not all selected,
        // each new partner is false.
        val newBoolPartnerSelected = if (allPurposesSelected) {
            oldPartnersSelected
        } else {
            false
        }
        // Partners absent from the new list are dropped, and new ones get the shared value.
        return AdsPartnerListStateInfo(
            newBoolPartnerList.map {
                it.name to newBoolPartnerSelected
            }.toMap()
        )
    }

    override fun createAcceptedState(
        boolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo {
        return createState(boolPartnerList, true)
    }
}
