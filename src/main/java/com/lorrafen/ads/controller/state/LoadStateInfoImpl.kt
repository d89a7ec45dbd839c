/*
 * Immutable value form of LoadStateInfo whose optional fields default to null.
 */
package com.lorrafen.ads.controller.state

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.Event

internal data class LoadStateInfoImpl(
    override val type: AdType,
    override val impressionId: String,
    override val provider: AdProvider? = null,
    override val network: AdNetwork? = null,
    override val creativeId: String? = null
) : LoadStateInfo {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        with(eventBuilder) {
            // Every key is prefixed with type.value, so states for different ad types can share
            // one event without clashing; for example, a type value of "banner" would give
            // "banner_impressionId".
            putString("${type.value}_impressionId", impressionId)
            putString("${type.value}_provider", provider)
            putString("${type.value}_networkName", network)
            putString("${type.value}_creativeId", creativeId)
        }
    }

    /**
     * Prints a class name that differs from this class's own, with the same fields the data class
     * lists.
     */
    override fun toString(): String =
        "AdControllerLoadStateInfoImpl(type=$type, impressionId=$impressionId, provider=$provider" +
            ", network=$network, creativeId=$creativeId)"
}
