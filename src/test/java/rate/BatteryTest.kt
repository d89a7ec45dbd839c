/*
 * Checks that the battery module, given a consumption interval of 60 s, reports exactly one
 * ad_battery_consumption event after one interval while an activity is in the foreground. A
 * TestScheduler replaces the computation scheduler so that the interval is advanced by hand. A
 * sticky battery broadcast supplies the level and health that the event must carry.
 */
package rate

import android.content.Intent
import android.os.BatteryManager as AndroidBattery
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.analytics.event.Event
import com.lorrafen.battery.BatteryManager
import com.lorrafen.config.ConfigManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** A sandbox of its own (its own instrumentation config), so the process-wide modules are made for its Application. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["rate.battery"])
class BatteryTest {

    /**
     * Removes the scheduler handler so the TestScheduler does not carry into later tests.
     */
    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun consumptionIsReportedForEachIntervalInTheForeground() {
        val time = TestScheduler()
        // The handler is installed before any module starts, so every computation-scheduler lookup
        // during init gets the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        val app = RuntimeEnvironment.getApplication()
        // Because the broadcast is sticky, a receiver registered later still gets level 80,
        // temperature 315 and good health at once.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(AndroidBattery.EXTRA_LEVEL, 80).putExtra(AndroidBattery.EXTRA_TEMPERATURE, 315)
            .putExtra(AndroidBattery.EXTRA_HEALTH, AndroidBattery.BATTERY_HEALTH_GOOD))
        startCoreModules(app)
        val events = mutableListOf<Event>()
        EventRegistry.getInstance().subscribe(object : EventConsumer { override fun consume(event: Event) { events += event } })
        ConfigManager.getInstance().setDefaultConfig(encryptedConfig(app, """{"battery":{"consumption":{"enabled":1,"interval":60}}}"""))
        BatteryManager.FACTORY.init(app)
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Runs the actions already due at virtual time zero, and the main looper then drains
        // whatever they posted.
        time.triggerActions()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one 60 s interval passes, so exactly one event is expected.
        time.advanceTimeBy(60, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        time.triggerActions()

        val consumption = events.filter { it.name == "ad_battery_consumption" }
        assertEquals(1, consumption.size)
        assertEquals(80, consumption[0].data.getInt("battery_level_end"))
        assertEquals("good", consumption[0].data.getString("battery_health"))
    }
}
