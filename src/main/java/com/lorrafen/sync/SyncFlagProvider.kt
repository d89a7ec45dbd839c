package com.lorrafen.sync

import com.f2prateek.rx.preferences2.Preference

/**
 * Sync server synchronization flag provider
 */
internal interface SyncFlagProvider {
    /**
     * Whether a sync with the server should run. Each implementation chooses where the flag comes
     * from.
     */
    fun shouldSync(): Preference<Boolean>
}
