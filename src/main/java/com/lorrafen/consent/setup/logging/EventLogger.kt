/*
 * Declares how the setup screen logs a named event with string parameters.
 */
package com.lorrafen.consent.setup.logging

interface EventLogger {

    fun logEvent(eventName: String, params: Map<String, String>)
}
