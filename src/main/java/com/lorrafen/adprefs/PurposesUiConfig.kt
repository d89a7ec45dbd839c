/*
 * Contract for building the ad-preferences list items from a vendor list. DefaultPurposeSource is
 * one implementation, and its purpose items read the cached consent state.
 */
package com.lorrafen.adprefs

import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent.state2.ConsentState
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorList

interface PurposesUiConfig {

    fun buildPurposeItems(
        vendorList: VendorList,
        adPrefsCache: ConsentState,
    ): List<AdapterItem>

    fun buildVendorItems(
        vendorList: VendorList
    ): List<FeatureItemData>
}
