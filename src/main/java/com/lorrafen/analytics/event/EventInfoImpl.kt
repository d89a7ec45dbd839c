/*
 * Holds an event's delivery options: the target services, the Adjust token, and the GDPR,
 * aggregate and immediate flags.
 */
package com.lorrafen.analytics.event

internal class EventInfoImpl(
    override val services: Set<String>,
    override val adjustToken: String?,
    private val gdprEvent: Boolean,
    private val aggregate: Boolean,
    override val immediate: Boolean
) : EventInfo {

    /**
     * The flags are stored privately and exposed under the interface's is-prefixed names.
     */
    override val isGdprEvent: Boolean
        get() = gdprEvent

    override val isAggregate: Boolean
        get() = aggregate

    /**
     * Compares every field; the services are compared by set content, so their order does not
     * matter.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is EventInfoImpl -> false
        services != other.services -> false
        adjustToken != other.adjustToken -> false
        isGdprEvent != other.isGdprEvent -> false
        isAggregate != other.isAggregate -> false
        immediate != other.immediate -> false
        else -> true
    }

    /**
     * The hash mixes the same five fields as equals, each with a multiply-by-31 step; a null token
     * counts as 0 and each true flag as 1.
     */
    override fun hashCode(): Int {
        var result = services.hashCode()
        result = 31 * result + (adjustToken?.hashCode() ?: 0)
        result = 31 * result + (if (isGdprEvent) 1 else 0)
        result = 31 * result + (if (isAggregate) 1 else 0)
        result = 31 * result + (if (immediate) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "EventInfoImpl(services=$services, adjustToken=$adjustToken, " +
                "gdprEvent=$isGdprEvent, aggregate=$isAggregate, immediate=$immediate)"
    }
}
