package rating

/**
 * Rate configuration.
 */
interface RateConfig : RateLabels {

    val start: Int

    /**
     * Interval at which the Rate dialog should be shown.
     */
    val interval: Int

    val version: Int

    /**
     * Maximum number of shows of the rate dialog.
     */
    val limit: Int
    /**
     * False in DefaultRateConfig. RateConfigImpl derives it from a numeric enabled field.
     */
    val isEnabled: Boolean
}
