package com.lorrafen.analytics.event

import com.lorrafen.extensions.isNotNullOrEmpty

/**
 * Representation of a [Event] info.
 */
public interface EventInfo {

    /** Whether Event should be sent immediately. */
    public val immediate: Boolean

    /** Adjust token associated with the event. */
    public val adjustToken: String?

    /** Analytics services for sending event. */
    public val services: Set<String>

    /** Whether event is a GDPR event. */
    public val isGdprEvent: Boolean

    /** Returns true if aggregate event should be sent instead of this one. */
    public val isAggregate: Boolean

    /** Tells whether [adjustToken] is not null or empty. */
    public fun hasAdjustToken(): Boolean = adjustToken.isNotNullOrEmpty()
}
