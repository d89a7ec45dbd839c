/*
 * Checks shared screen helpers under Robolectric: the tablet flag and device-type string follow
 * the smallest-width qualifier, every process-name strategy agrees on the main process, and the
 * viewBinding delegate follows a fragment's view as the fragment is added, detached and attached
 * again.
 */
package base

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.lorrafen.analytics.resources.AnalyticsResourceIds
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.viewBinding
import com.lorrafen.processname.ProcessNameSources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.Harness

@RunWith(RobolectricTestRunner::class)
class BaseScreenTest {
    /**
     * Minimal binding that only wraps the view it is given, so its root can be compared with the
     * fragment's view.
     */
    class Binding(private val view: View) : ViewBinding { override fun getRoot() = view }

    class BoundFragment : Fragment() {
        val cleaned = mutableListOf<Binding>()
        /**
         * Each binding the delegate releases is appended to cleaned, showing which binding was
         * dropped and how often.
         */
        val binding by viewBinding(::Binding) { cleaned += it }
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = FrameLayout(inflater.context)
    }

    @Test
    fun phoneAndTabletResources() {
        val app = RuntimeEnvironment.getApplication()
        assertFalse(app.isTablet)
        assertFalse(app.isTablet())
        assertEquals("phone", app.getString(AnalyticsResourceIds.deviceType))
    }

    @Test @Config(qualifiers = "sw600dp")
    fun tabletQualifierMakesATablet() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app.isTablet)
        assertEquals("tablet", app.getString(AnalyticsResourceIds.deviceType))
    }

    @Test
    fun everyProcessNameSourceNamesTheMainProcess() {
        val app = RuntimeEnvironment.getApplication()
        // A strategy that throws counts as an empty name, so the first strategy must succeed,
        // while later ones may fail but must not name another process.
        val names = ProcessNameSources.getStrategies().map { runCatching { it.getProcessName(app, Process.myPid()) }.getOrDefault("") }
        assertEquals(app.packageName, names.first())
        assertTrue(names.all { it.isEmpty() || it == app.packageName })
    }

    @Test
    fun viewBindingFollowsTheFragmentView() {
        val harness = Harness().launch(Intent().setClassName(RuntimeEnvironment.getApplication(), FragmentActivity::class.java.name))
        val fm = (harness.current as FragmentActivity).supportFragmentManager
        val fragment = BoundFragment()
        // commitNow runs synchronously, so the view exists before the binding is first read.
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val first = fragment.binding
        assertSame(fragment.requireView(), first.root)
        assertSame(first, fragment.binding)
        // Detaching destroys the view, which must release the first binding through the cleanup
        // callback exactly once.
        fm.beginTransaction().detach(fragment).commitNow()
        assertEquals(listOf(first), fragment.cleaned)
        fm.beginTransaction().attach(fragment).commitNow()
        // Re-attaching creates a new view, so the next read builds a fresh binding instead of
        // returning the cached one.
        assertNotSame(first, fragment.binding)
    }
}
