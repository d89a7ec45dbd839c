/*
 * Two-way outcome of the consent dialog: accepted or dismissed.
 */
package com.lorrafen.consent.state2

internal sealed class ConsentChoice {

    object Accepted : ConsentChoice()

    object Dismissed : ConsentChoice()
}
