/*
 * Implements RateConfig with isEnabled false, zero for every count and an empty string for every
 * label.
 */
package rating

/**
 * Disabled config.
 */
class DefaultRateConfig : RateConfig {
    override val start: Int = 0
    override val interval: Int = 0
    override val version: Int = 0
    override val limit: Int = 0
    override val isEnabled: Boolean = false
    override val title: String = ""
    override val message: String = ""
    override val okText: String = ""
    override val cancelText: String = ""
}
