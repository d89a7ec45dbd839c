/*
 * Header row item that passes view type 0 to AdapterItem.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import com.lorrafen.consent.state2.AdapterItem

internal data class PurposeLearnMoreHeaderData(
    val text: String,
) : AdapterItem(0)
