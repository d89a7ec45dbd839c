/*
 * Adapter row of type 2 carrying two integer ids, headId and titleId.
 */
package com.lorrafen.consent.partners.ui

import com.lorrafen.consent.state2.AdapterItem

data class IabPartnerHeaderData(
    val headId: Int,
    val titleId: Int
) : AdapterItem(2)
