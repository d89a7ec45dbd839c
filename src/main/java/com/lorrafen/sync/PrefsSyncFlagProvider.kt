/*
 * Supplies the sync flag as a reactive boolean preference stored under "shouldSync", defaulting to
 * false.
 */
package com.lorrafen.sync

import com.lorrafen.consent.prefs.Prefs
import com.f2prateek.rx.preferences2.Preference

/**
 * Default preferences implementation of [SyncFlagProvider]
 */
internal class PrefsSyncFlagProvider(private val prefs: Prefs) :
    SyncFlagProvider {
    override fun shouldSync(): Preference<Boolean> = prefs.getBoolean("shouldSync", false)
}
