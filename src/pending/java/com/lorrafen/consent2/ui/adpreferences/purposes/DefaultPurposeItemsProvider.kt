/*
 * Turns a vendor list and cached consent state into the rows of the ad-preferences purposes
 * screen. buildItems adds rows in a fixed order: the row for purpose 1, then one collapsed group
 * row for stack 42 holding its child purpose rows, then one collapsed row per allowed special
 * purpose. Selection states are read from the cached consent bit sets, indexed by purpose id, and
 * feature rows are built on their own by buildFeatureItems.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import util.consensus
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsConsent
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem
import consent.vendorlist.PurposeIdSets
import consent.vendorlist.VendorListData

internal class DefaultPurposeItemsProvider : PurposeItemsProvider {

    override fun buildItems(vendorList: VendorListData, adPrefsCache: AdPrefsConsent): List<AdPrefsItem> {
        val items: MutableList<AdPrefsItem> = mutableListOf()

        // Purpose 1
        vendorList.purposes.find {
            it.id == 1
        }?.let {
            // If the vendor list has no purpose with id 1, no row is added and the list starts
            // with the stack row.
            val purposeConsent = adPrefsCache.purposesConsent.getBit(it.id)
            items.add(
                PurposeItemData(
                    purposeData = it,
                    isSelected = purposeConsent,
                    legIntSelected = adPrefsCache.legIntPurposesConsent.getBit(it.id)
                )
            )
        }

        // Stack 42
        vendorList.stacks.find {
            it.id == 42
        }?.let { v2Stack ->
            val selected = v2Stack.purposes.map {
                // The group's nullable selection is derived from the consent bits of every purpose
                // in the stack, including purposes filtered out of the child rows below.
                adPrefsCache.purposesConsent.getBit(it.id)
            }.consensus()

            // Only stack purposes whose ids are in adPrefsCache.purposeIds become child rows; a
            // stack of purposes 2, 3 and 4 with cached ids 3 and 4 yields two rows.
            val uiPurposes =
                v2Stack.purposes.filter { adPrefsCache.purposeIds.contains(it.id) }
                    .map {
                        PurposeItemData(
                            purposeData = it,
                            isSelected = adPrefsCache.purposesConsent.getBit(it.id),
                            legIntSelected = adPrefsCache.legIntPurposesConsent.getBit(it.id)
                        )
                    }

            items.add(
                PurposeGroupItemData(
                    id = v2Stack.id,
                    title = v2Stack.name,
                    purposes = uiPurposes,
                    isSelected = selected,
                    isExpanded = false
                )
            )
        }

        // Special purposes
        vendorList.specialPurposes.filter {
            // A special purpose whose id is not in this set gets no row.
            PurposeIdSets.specialPurposeIds().contains(it.id)
        }.forEach {
            items.add(
                SpecialPurposeItemData(
                    id = it.id,
                    title = it.name,
                    description = it.description,
                    isExpanded = false,
                    specialPurposeData = it
                )
            )
        }

        return items
    }

    /**
     * Features - Building items
     */
    override fun buildFeatureItems(vendorList: VendorListData): List<FeatureItemData> {
        // Keeps vendor list order, drops features whose ids are not in PurposeIdSets.featureIds(),
        // and starts every row collapsed.
        return vendorList.features
            .filter {
                PurposeIdSets.featureIds().contains(it.id)
            }
            .map {
                FeatureItemData(featureData = it, isExpanded = false)
            }
    }
}
