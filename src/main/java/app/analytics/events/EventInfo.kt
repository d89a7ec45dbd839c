/*
 * Describes how an event is delivered: target services, GDPR and immediate flags, and an optional
 * Adjust token.
 */
package app.analytics.events

import com.lorrafen.extensions.isNotNullOrEmpty

interface EventInfo {

    val immediate: Boolean

    val services: Set<String>

    val gdprEvent: Boolean

    val adjustToken: String?

    fun hasAdjustToken(): Boolean = adjustToken.isNotNullOrEmpty()
}
