/*
 * Tests session timing and process-name lookup. The first test registers a new activity-state
 * tracker with a session manager, starts and stops real activities, and advances the main looper's
 * clock around the session timeout. The second test asks each process-name source in turn and
 * takes the first non-empty answer.
 */
package lifecycle

import android.app.Activity
import android.os.Looper
import com.lorrafen.activity.state.ActivityStateTracker
import com.lorrafen.lifecycle.session.SessionManagerImpl
import com.lorrafen.processname.ProcessNameSources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())

    @Test
    fun sessionEndsOnlyAfterTheTimeout() {
        // The tracker is registered before the first activity is built, so it sees that activity
        // start.
        val activities = ActivityStateTracker().apply { register(app) }
        val sessions = SessionManagerImpl(app, activities)
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val first = sessions.session.id

        screen.pause().stop()
        // Nine seconds in the background stay inside the timeout, so the next screen keeps the
        // first session's id.
        main.idleFor(Duration.ofSeconds(9))
        val next = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(first, sessions.session.id)
        assertTrue(sessions.isActive)

        next.pause().stop()
        // After eleven seconds the session has ended, so the timeout lies between 9 and 11 s.
        main.idleFor(Duration.ofSeconds(11))
        assertFalse(sessions.isActive)
        // A screen started after the end opens a new session with a new id.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertNotEquals(first, sessions.session.id)
    }

    @Test
    fun processNameComesFromTheFirstSourceThatKnowsIt() {
        val name = ProcessNameSources.getStrategies()
            .map { runCatching { it.getProcessName(app, android.os.Process.myPid()) }.getOrDefault("") }
            .first { it.isNotEmpty() }
        assertEquals(app.packageName, name)
    }
}
