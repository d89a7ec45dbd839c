/*
 * Width and height pair, compared by value when deciding rebuilds.
 */
package com.lorrafen.ads.safety.adtracker

internal data class Size(
    val width: Int,
    val height: Int
)
