package com.lorrafen.consent.sync

/**
 * Sends the consent state to the server (SyncManager); the assembly keeps it alive.
 */
internal interface SyncHandler
