/*
 * Revenue event whose timestamp is read from the system clock when the instance is created.
 */
package com.lorrafen.analytics.event

import android.os.Bundle

internal data class RevenueEventImpl(
    override val name: String,
    override val data: Bundle,
    override val revenue: Double,
    override val currency: String
) : RevenueEvent {

    /**
     * Because it is declared in the body, the timestamp is left out of equals, hashCode and copy,
     * and each copy gets a fresh time.
     */
    override val timestamp: Long = System.currentTimeMillis()
}
