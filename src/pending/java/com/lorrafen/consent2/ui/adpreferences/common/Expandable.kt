/*
 * Contract to set and query an expanded state.
 */
package com.lorrafen.consent2.ui.adpreferences.common

internal interface Expandable {
    fun setExpanded(isExpanded: Boolean)
    fun isExpanded(): Boolean
}
