package com.lorrafen.sync

import com.lorrafen.consent.settings.Prefs
import e.e.a.a.f_2

/**
 * Default preferences implementation of [SyncFlagProvider]
 */
internal class PrefsSyncFlagProvider(private val prefs: Prefs) :
    SyncFlagProvider {
    /**
     * Reads the "shouldSync" preference, falling back to false when it was never stored.
     */
    override fun shouldSync(): f_2<Boolean> = prefs.getBoolean("shouldSync", false)
}
