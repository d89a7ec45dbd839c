package app.analytics.events

import android.os.Bundle

interface RevenueEvent : Event {

    /**
     * Always paired with currency.
     */
    val revenue: Double

    val currency: String

    companion object

    /**
     * Until withRevenue is called, revenue is 0.0 in USD.
     */
    class RevenueEventBuilder(
        private val name: String,
        data: Bundle = Bundle(),
        private var revenue: Double = 0.0,
        private var currency: String = "USD"
    ) : BundleEventBuilder<RevenueEventBuilder>(data) {

        fun build(): RevenueEvent {
            return RevenueEventImpl(name, bundle, revenue, currency)
        }

        /**
         * Sets revenue and currency
         * @param revenue revenue value
         * @param currency ISO format, for example "USD"
         * @see java.util.Currency
         */
        @Suppress("unused")
        fun withRevenue(revenue: Double, currency: String) = apply {
            // Revenue and currency are set together; the currency code is not checked here.
            this.revenue = revenue
            this.currency = currency
        }

        override fun builder() = this
    }
}
