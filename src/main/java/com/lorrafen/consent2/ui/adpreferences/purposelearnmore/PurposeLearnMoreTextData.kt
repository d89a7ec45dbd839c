/*
 * Body text row item that passes view type 1 to AdapterItem.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import com.lorrafen.consent.state2.AdapterItem

internal data class PurposeLearnMoreTextData(
    val text: String,
) : AdapterItem(1)
