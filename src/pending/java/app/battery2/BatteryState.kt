/*
 * Immutable BatteryInfo snapshot whose isCharging reads through to the private charging value.
 */
package app.battery2

internal class BatteryState(
    override val level: Int,
    override val temperature: Float,
    override val health: Int,
    private val charging: Boolean
) : BatteryInfo {

    override val isCharging: Boolean by this::charging
}
