/*
 * Immutable analytics event holding a name, a parameter bundle, a timestamp and an immediate-send
 * flag.
 */
package ets.queue

import android.os.Bundle

internal data class EtsEvent(val name: String, val params: Bundle, val timestamp: Long, val isImmediate: Boolean)
