/*
 * Selects which edges of an outline keep rounded corners: top, bottom, all or none.
 */
package com.lorrafen.consent2.ui.adpreferences.common

internal enum class RoundingMode { TOP, BOTTOM, ALL, NONE }
