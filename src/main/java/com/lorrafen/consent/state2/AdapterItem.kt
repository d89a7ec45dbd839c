/*
 * Base list row whose id defaults to its type unless a subclass overrides it.
 */
package com.lorrafen.consent.state2

abstract class AdapterItem(
    type: Int
) : TypedItem(type) {

    open val id: Int = type
}
