/*
 * Base type for list items; it passes its id up to BaseListItem.
 */
package com.lorrafen.consent2.ui.adpreferences.common

abstract class AdPrefsItem(open val id: Int) : BaseListItem(id)
