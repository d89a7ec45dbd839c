package start

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.ixnerio.unity.IxneRioPlugin
import com.lorrafen.nonogram.color.NonogramApplication
import com.lorrafen.stability.unity.StabilityPlugin
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** S1: the manifest's Application starts the modules, so plug-ins read them without a context. */
    @Test
    fun applicationStartsTheModulesThatPluginsRead() {
        val harness = Harness().start()
        assertTrue(harness.app is NonogramApplication)

        assertTrue(IxneRioPlugin.GetConfig().startsWith("{"))
        StabilityPlugin.GetAvailableDiskMemoryBytes() // throws unless the stability service was started
        val id = IdentificationProvider.getInstance().firebaseInstanceId.blockingGet()
        assertTrue(FirebaseCrashlytics.getInstance().logs.contains(id))
    }
}
