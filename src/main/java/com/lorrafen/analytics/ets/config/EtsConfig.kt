package com.lorrafen.analytics.ets.config

internal interface EtsConfig {

    companion object {
        /**
         * A new disabled config with builder defaults on every access; the fallback when none is
         * received.
         */
        val Default: EtsConfig
            get() = EtsConfigImpl.EtsConfigBuilder()
                .setEnabled(false)
                .build()
    }

    val isEnabled: Boolean

    val eventLifetimeDays: Int

    /**
     * Max delay between two events sendings
     * In units of seconds
     */
    val batchTimeThresholdSeconds: Long

    /**
     * Max number of events for one sending
     */
    val batchThresholdCount: Int
}
