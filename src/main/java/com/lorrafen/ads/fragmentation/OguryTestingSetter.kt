/*
 * Chooses Ogury's log level: DEBUG when testing is enabled, otherwise ERROR, so error logging
 * stays enabled either way.
 */
package com.lorrafen.ads.fragmentation

import com.ogury.core.OguryLog

internal object OguryTestingSetter : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        val logLevel = if (enabled) OguryLog.Level.DEBUG else OguryLog.Level.ERROR
        OguryLog.enable(logLevel)
    }
}
