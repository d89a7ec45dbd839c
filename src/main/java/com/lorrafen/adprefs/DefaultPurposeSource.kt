/*
 * Turns a vendor list and the cached consent state into list items for the ad-preferences screen.
 * Purpose rows take their checkbox and legitimate-interest values from the cached consent bits.
 * Special purposes and features are kept only when their id is in the supported id sets.
 */
package com.lorrafen.adprefs

import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent.state2.ConsentState
import com.lorrafen.consent.ui.text.combineBooleans
import consent.vendorlist.PurposeIdSets as SupportedIds
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorList

internal class DefaultPurposeSource : PurposesUiConfig {

    override fun buildPurposeItems(
        vendorList: VendorList,
        adPrefsCache: ConsentState
    ): List<AdapterItem> {
        // Items are appended in a fixed order: purpose 1, then stack 42 as a group, then special
        // purposes in vendor-list order. Any missing part is skipped, so the result can be empty.
        val purposeItems = mutableListOf<AdapterItem>()
        // Create purpose
        vendorList.purposes.firstOrNull { it.id == 1 }
            ?.let {
                purposeItems += PurposeItemData(
                    false,
                    isSelected = adPrefsCache.purposesConsent.getBit(it.id),
                    legIntSelected = adPrefsCache.legIntPurposesConsent.getBit(it.id),
                    purposeData = it
                )
            }
        // Create stacks
        vendorList.stacks.firstOrNull { it.id == 42 }
            ?.let { stackData ->
                purposeItems += PurposeGroupItemData(
                    false,
                    groupId = stackData.id,
                    title = stackData.name,
                    isSelected = stackData.purposes.map { adPrefsCache.purposesConsent.getBit(it.id) }
                        .combineBooleans(),
                    purposes = stackData.purposes
                        .filter { adPrefsCache.purposeIds.contains(it.id) }
                        .map {
                            // Children are built only for stack purposes whose id is in
                            // purposeIds, while the group's isSelected combines the bits of every
                            // stack purpose. For example, a stack of 2, 3 and 4 with purposeIds
                            // {2, 4} builds two children, yet bit 3 still feeds the group value.
                            PurposeItemData(
                                false,
                                isSelected = adPrefsCache.purposesConsent.getBit(it.id),
                                legIntSelected = adPrefsCache.legIntPurposesConsent.getBit(it.id),
                                purposeData = it
                            )
                        }
                )
            }
        // Create special purpose
        vendorList.specialPurposes
            .filter { SupportedIds.specialPurposeIds.contains(it.id) }
            .forEach {
                purposeItems += SpecialPurposeItemData(
                    false,
                    purposeId = it.id,
                    title = it.name,
                    description = it.description,
                    specialPurposeData = it
                )
            }
        return purposeItems
    }

    /**
     * Returns only features, keeping those whose id is in the supported feature ids, in
     * vendor-list order.
     */
    override fun buildVendorItems(vendorList: VendorList): List<FeatureItemData> {
        return vendorList.features
            .filter { SupportedIds.featureIds.contains(it.id) }
            .map {
                FeatureItemData(false, it)
            }
    }
}
