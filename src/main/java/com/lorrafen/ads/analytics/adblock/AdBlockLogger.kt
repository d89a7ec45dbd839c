/*
 * Receives each potential ad-block report that AdBlockTracker raises.
 */
package com.lorrafen.ads.analytics.adblock

interface AdBlockLogger {
    fun onAdBlock()
}
