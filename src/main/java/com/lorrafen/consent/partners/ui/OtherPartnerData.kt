/*
 * Adapter row of type 5 for one partner, with mutable expand and selection flags.
 */
package com.lorrafen.consent.partners.ui

import com.lorrafen.consent.gdpr.partners.AdsBoolPartnerData
import com.lorrafen.consent.state2.AdapterItem
import java.util.Objects

data class OtherPartnerData(
    override var isExpanded: Boolean,
    override var isSelected: Boolean,
    val adsPartnerData: AdsBoolPartnerData
) : PartnerData, AdapterItem(5) {

    /**
     * Partners that share a name get the same id.
     */
    override val id: Int = Objects.hash(type, adsPartnerData.name)

}
