/*
 * Contract for partner rows that can both expand and be selected.
 */
package com.lorrafen.consent.partners.ui

import com.lorrafen.consent.state2.ExpandableItem

interface PartnerData : ExpandableItem {

    var isSelected: Boolean
}
