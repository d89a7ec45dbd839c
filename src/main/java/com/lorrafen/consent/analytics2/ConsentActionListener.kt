/*
 * Declares consent-screen actions a listener receives, most with a nullable overall state,
 * alongside inherited link-click handling.
 */
package com.lorrafen.consent.analytics2

import com.lorrafen.consent.base.analytics.LinkClickListener

internal interface ConsentActionListener: LinkClickListener {

    fun acceptAll(state: Boolean?)

    fun saveAndExit(state: Boolean?)

    fun preferenceChoice(accept: Boolean, state: Boolean?)

    fun partnersChoice(accept: Boolean, state: Boolean?)

    fun learnMore()
}
