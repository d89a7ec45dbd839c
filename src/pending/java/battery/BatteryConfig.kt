/*
 * Exposes the battery consumption settings as one read-only property.
 */
package battery

import battery.config.BatteryConsumptionConfig

internal interface BatteryConfig {

    val consumptionConfig: BatteryConsumptionConfig
}
