/*
 * Contract for building the purposes screen's rows from a vendor list. Mixed purpose rows need
 * cached consent state, while feature rows need only the vendor list.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsConsent
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem
import consent.vendorlist.VendorListData

internal interface PurposeItemsProvider {

    fun buildItems(
        vendorList: VendorListData,
        adPrefsCache: AdPrefsConsent
    ): List<AdPrefsItem>

    fun buildFeatureItems(
        vendorList: VendorListData
    ): List<FeatureItemData>

}
