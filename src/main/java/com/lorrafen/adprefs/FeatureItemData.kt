/*
 * Data for one feature row of view type 6: its expansion state and the PurposeData it shows.
 */
package com.lorrafen.adprefs

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent.state2.ExpandableItem
import java.util.Objects

data class FeatureItemData(
    override var isExpanded: Boolean,
    val featureData: PurposeData
) : AdapterItem(6), ExpandableItem {
    /**
     * The id comes only from type and featureData.id, so toggling isExpanded changes equality but
     * keeps the id.
     */
    override val id: Int = Objects.hash(type, featureData.id)
}
