/*
 * Declares an event that carries a revenue amount and a currency code, plus a builder that
 * collects parameters in a bundle alongside those two values.
 */
package com.lorrafen.analytics.event

import android.os.Bundle

/**
 * Event with revenue information.
 */
public interface RevenueEvent : Event {

    /**
     * Until setRevenue is called, revenue is 0.0 in USD.
     */
    public class RevenueEventBuilder(
        private val name: String,
        data: Bundle = Bundle(),
        private var revenue: Double = 0.0,
        private var currency: String = "USD"
    ) : AbstractEventBuilder<RevenueEventBuilder>(data) {

        public override fun build(): RevenueEventBuilder = this

        public fun buildRevenueEvent(): RevenueEvent =
            RevenueEventImpl(name, eventData, revenue, currency)

        /**
         * Sets both values at once; this builder has no way to change the currency alone.
         */
        public fun setRevenue(revenue: Double, currency: String): RevenueEventBuilder = apply {
            this.revenue = revenue
            this.currency = currency
        }
    }

    /** Revenue value associated with the event */
    public val revenue: Double

    /** Revenue currency code */
    public val currency: String

    public companion object
}
