/*
 * Adapter row of type 1 whose nullable isSelected can be true, false or null.
 */
package com.lorrafen.consent.partners.ui

import com.lorrafen.consent.state2.AdapterItem

data class PartnerHeaderData(
    var isSelected: Boolean?,
    val checkboxTitleId: Int
) : AdapterItem(1)
