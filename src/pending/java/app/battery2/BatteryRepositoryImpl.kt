/*
 * Reads battery state from the sticky battery-changed broadcast and follows charging through the
 * power connect and disconnect broadcasts. Each read of batteryInfo builds a new BatteryState. The
 * charging holder is seeded from one such read when the object is constructed. The init block
 * passes a broadcast source, the two private predicates and onChargingChanged into a call chain.
 * onChargingChanged logs each value and pushes it into the holder, and observeCharging returns
 * that same holder.
 */
package app.battery2

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import batterylog.BatteryLog
import broadcast.BroadcastObservableSource
import nl.r_2
import pm.a_2

internal class BatteryRepositoryImpl(
    private val context: Context
) : BatteryRepository {

    /**
     * Subject emits last available charging value and subsequent signals,
     * if battery state is changed ([Intent.ACTION_POWER_CONNECTED] or [Intent.ACTION_POWER_DISCONNECTED]
     * were received).
     * Emits last available value, if new subscription arrives.
     */
    private val chargingSubject: a_2<Boolean> = a_2.U0(batteryInfo.isCharging)

    /**
     * The property has no backing field, so the chargingSubject initializer above can call it
     * safely; every access reads the broadcast again.
     */
    override val batteryInfo: BatteryInfo
        get() {
            // Passing a null receiver returns the current sticky intent without registering
            // anything. That intent can be null, so every field falls back to 0 or to unknown
            // health.
            val batteryIntent: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            // The temperature extra is in tenths of a degree, so 253 becomes 25.3f. Charging means
            // any nonzero plug type, whatever the charge status is.
            return BatteryState(
                level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0,
                temperature = (batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10.0f,
                health = batteryIntent?.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    ?: BatteryManager.BATTERY_HEALTH_UNKNOWN,
                charging = (batteryIntent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
            )
        }

    /**
     * This block runs after chargingSubject is set, because initializers run in the order they are
     * declared.
     */
    init {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }

        r_2.o(BroadcastObservableSource(context, filter)::subscribe)
            .G(::isChargingEvent)
            .b0(::isConnectedEvent)
            .C(::onChargingChanged)
            .v0()
    }

    private fun isChargingEvent(it: Intent): Boolean =
        it.action == Intent.ACTION_POWER_CONNECTED
                || it.action == Intent.ACTION_POWER_DISCONNECTED

    /**
     * A connect maps to true and a disconnect to false.
     */
    private fun isConnectedEvent(it: Intent): Boolean =
        it.action == Intent.ACTION_POWER_CONNECTED

    private fun onChargingChanged(b: Boolean) {
        BatteryLog.info("Battery isCharging: $b")
        chargingSubject.onNext(b)
    }

    override fun observeCharging(): r_2<Boolean> = chargingSubject
}
