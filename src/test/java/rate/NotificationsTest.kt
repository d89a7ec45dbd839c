package rate

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.lorrafen.unity.notifications.NotificationUtil
import com.lorrafen.unity.notifications.NotificationsService
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** A sandbox of its own (its own instrumentation config), so the process-wide modules are made for its Application. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["rate.notifications"])
class NotificationsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { UnityPlayer.currentActivity = it }
    private val alarms = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun sendSchedulesAnAlarmWhoseFiringPostsTheNotificationAndCancelAllCancelsStoredOnes() {
        val before = System.currentTimeMillis()
        NotificationUtil.Send(7, "Puzzle", "A new puzzle is waiting", null, 10)

        val alarm = alarms.nextScheduledAlarm!!
        assert(alarm.triggerAtTime >= before + 10_000)
        // the alarm fires (nextScheduledAlarm takes it off the list): the service it starts hands the notification to NotificationCaster
        val fired = shadowOf(alarm.operation).savedIntent
        Robolectric.buildService(NotificationsService::class.java, fired).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        val posted = shadowOf(notifications).getNotification(7)
        assertEquals("Puzzle", shadowOf(posted).contentTitle)
        assertEquals("A new puzzle is waiting", shadowOf(posted).contentText)

        // storage keeps one entry per id, so CancelAll finds every alarm still scheduled
        NotificationUtil.Send(1, "a", "a", null, 60)
        NotificationUtil.Send(2, "b", "b", null, 60)
        NotificationUtil.Send(1, "a2", "a2", null, 90)
        assertEquals(2, alarms.scheduledAlarms.size)

        NotificationUtil.CancelAll()

        assertNull(alarms.nextScheduledAlarm)
    }
}
