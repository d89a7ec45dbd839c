/*
 * Turns numeric Play Billing response codes into fixed English descriptions for logging or
 * display.
 */
package com.lorrafen.billing.entity

internal object BillingResponseMessages {

    // Maps a Play Billing response code to a readable description.
    fun describeCode(code: Int): String {
        // Codes -3 through 8 each have a message; any other value, for example 12 or -4, yields
        // "unknown" rather than an exception.
        return when (code) {
            -2 -> "Requested feature is not supported by Play Store on the current device"
            -1 -> "Play Store service is not connected now - potentially transient state"
            0 -> "Success"
            1 -> "User pressed back or canceled a dialog"
            2 -> "Network connection is down"
            3 -> "Billing API version is not supported for the type requested"
            4 -> "Requested product is not available for purchase"
            5 -> "Developer error"
            6 -> "Fatal error during the API action"
            7 -> "Failure to purchase since item is already owned"
            8 -> "Failure to consume since item is not owned"
            -3 -> "The request has reached the maximum timeout before Google Play responds"
            else -> "unknown"
        }
    }
}
