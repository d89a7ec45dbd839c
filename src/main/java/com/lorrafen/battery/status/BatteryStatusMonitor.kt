/*
 * Reads battery state on demand from the sticky battery-changed broadcast and keeps a live
 * charging flag fed by power connect and disconnect broadcasts. The batteryInfo getter queries
 * afresh on each access; at construction its charging value seeds a BehaviorSubject, and the init
 * block then pushes each later plug event into it. observeCharging hands out that subject, so a
 * new subscriber first gets the current value.
 */
package com.lorrafen.battery.status

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import com.lorrafen.battery.log.AppInfo
import com.lorrafen.rx.RxBroadcastReceiver

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

internal class BatteryStatusMonitor(
    private val context: Context
) : BatteryStatusProvider {

    override val batteryInfo: BatteryInfo
        get() {
            // Registering a null receiver just returns the last sticky intent; it can be null, and
            // then every field below falls back to its default.
            val intent =
                context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

            val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0
            // The extra is in tenths of a degree, so 253 becomes 25.3.
            val temperature = intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                ?.let { it.toFloat() / 10f }
                ?: 0f
            val health = intent?.getIntExtra(
                BatteryManager.EXTRA_HEALTH,
                BatteryManager.BATTERY_HEALTH_UNKNOWN
            )
                ?: BatteryManager.BATTERY_HEALTH_UNKNOWN
            // Any nonzero plug type counts as charging.
            val isCharging = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
                ?.let { it != 0 }
                ?: false

            return BatteryInfoImpl(
                level = level,
                temperature = temperature,
                health = health,
                isCharging = isCharging
            )
        }

    /**
     * Must stay above the init block: initializers run in declaration order, and onChargingChanged
     * needs the subject to exist.
     */
    private val chargingSubject: BehaviorSubject<Boolean> = BehaviorSubject
        .createDefault(batteryInfo.isCharging)

    init {
        Observable.create(
            RxBroadcastReceiver(
                context = context,
                intentFilter = IntentFilter().apply {
                    addAction(Intent.ACTION_POWER_CONNECTED)
                    addAction(Intent.ACTION_POWER_DISCONNECTED)
                }
            )
        )
            .filter { isPowerEvent(it) }
            .map { isConnectedEvent(it) }
            .doOnNext {
                onChargingChanged(it)
            }
            .subscribe()
    }

    override fun observeCharging(): Observable<Boolean> {
        return chargingSubject
    }

    private fun isPowerEvent(intent: Intent): Boolean {
        return intent.action == Intent.ACTION_POWER_CONNECTED
                || intent.action == Intent.ACTION_POWER_DISCONNECTED
    }

    private fun isConnectedEvent(intent: Intent): Boolean {
        return intent.action == Intent.ACTION_POWER_CONNECTED
    }

    private fun onChargingChanged(isCharging: Boolean) {
        AppInfo.logInfo("Battery isCharging: $isCharging")
        chargingSubject.onNext(isCharging)
    }

}
