/*
 * Revenue analytics event with an amount and a currency.
 */
package app.analytics.events

import android.os.Bundle

data class RevenueEventImpl(
    override val name: String,
    override val data: Bundle,
    override val revenue: Double,
    override val currency: String,
) : RevenueEvent {

    /**
     * Declared in the body, so equals and hashCode ignore it and copy() records a fresh time.
     */
    override val timestamp: Long = System.currentTimeMillis()
}
