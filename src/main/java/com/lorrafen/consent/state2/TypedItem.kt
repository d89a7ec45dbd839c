/*
 * Root holding the integer type that the adapter returns as the view type.
 */
package com.lorrafen.consent.state2

abstract class TypedItem(
    val type: Int
)
