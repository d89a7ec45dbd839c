package com.lorrafen.sync

import e.e.a.a.f_2

/**
 * Sync server synchronization flag provider
 */
internal interface SyncFlagProvider {
    /**
     * Whether a sync with the server should run. Each implementation chooses where the flag comes
     * from.
     */
    fun shouldSync(): f_2<Boolean>
}
