/*
 * Holds the select-all row's checkbox state for view type 1; null by default.
 */
package com.lorrafen.adprefs

import com.lorrafen.consent.state2.AdapterItem

data class AdPrefsHeaderData(var isSelected: Boolean? = null) : AdapterItem(1)
