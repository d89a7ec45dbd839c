/*
 * Adapter row of type 4 carrying a title id and a description id.
 */
package com.lorrafen.consent.partners.ui

import com.lorrafen.consent.state2.AdapterItem

data class OtherPartnerHeaderData(
    val titleId: Int,
    val descriptionId: Int
) : AdapterItem(4)
