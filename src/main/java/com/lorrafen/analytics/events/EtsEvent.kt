/*
 * Immutable event record holding a name, Bundle parameters, a timestamp and an immediate-send
 * flag.
 */
package com.lorrafen.analytics.events

import android.os.Bundle

data class EtsEvent(
    val name: String,
    val params: Bundle,
    val timestamp: Long,
    val isImmediate: Boolean
)
