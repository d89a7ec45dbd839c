/*
 * Describes a hit area as either the whole view or one sized corner.
 */
package com.lorrafen.ads.safety.adtracker

internal sealed class Region {
    object FullRegion : Region()
    data class CornerRegion(
        val horizontalAlignment: Int,
        val verticalAlignment: Int,
        val dimenResId: Int
    ) : Region()
}
