/*
 * Receives the three user outcomes of the rate dialog: negative, positive and dismiss.
 */
package com.lorrafen.rate.ui

internal interface RateCallback {

    fun onNegativeClick()

    fun onPositiveClick()

    fun onDismiss()
}
