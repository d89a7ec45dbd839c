package start

import android.os.Looper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.ixnerio.unity.IxneRioPlugin
import com.lorrafen.nonogram.color.NonogramApplication
import com.lorrafen.stability.unity.StabilityPlugin
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** S1: the manifest's Application starts the modules, so plug-ins read them without a context. */
    @Test
    fun applicationStartsTheModulesThatPluginsRead() {
        val harness = Harness().start()
        assertTrue(harness.app is NonogramApplication)

        assertTrue(IxneRioPlugin.GetConfig().startsWith("{"))
        StabilityPlugin.GetAvailableDiskMemoryBytes() // throws unless the stability service was started
        // the id comes through the main looper: idle it while waiting, as the host's looper would run
        val observer = IdentificationProvider.getInstance().firebaseInstanceId.test()
        val deadline = System.currentTimeMillis() + 30_000
        while (observer.valueCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val id = observer.values().first()
        assertTrue(FirebaseCrashlytics.getInstance().logs.contains(id))
    }
}
