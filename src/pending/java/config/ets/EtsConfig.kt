/*
 * Describes event tracking settings; defaultConfig builds one through the builder with tracking
 * disabled and the builder's default thresholds.
 */
package config.ets

internal interface EtsConfig {

    val isEnabled: Boolean
    val eventLifetimeDays: Int
    val batchTimeThresholdSeconds: Long
    val batchThresholdCount: Int

    companion object {
        fun defaultConfig(): EtsConfig {
            return EtsConfigImpl.EtsConfigBuilder()
                .setEnabled(false)
                .build()
        }
    }
}
