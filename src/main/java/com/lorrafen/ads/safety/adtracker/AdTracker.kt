/*
 * Common handle for ad trackers, which the manager releases through destroy.
 */
package com.lorrafen.ads.safety.adtracker

internal interface AdTracker {
    fun destroy()
}
