/*
 * Checks that StabilityPlugin reports available disk bytes from StatFs of the data directory: 250
 * available blocks times Robolectric's fixed block size.
 */
package rate

import android.os.Environment
import com.lorrafen.stability.core.StabilityService
import com.lorrafen.stability.unity.StabilityPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

/** A sandbox of its own (its own instrumentation config), so the process-wide modules are made for its Application. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["rate.stability"])
class StabilityTest {

    @Test
    fun availableDiskMemoryIsReadFromTheDataPartition() {
        val app = RuntimeEnvironment.getApplication()
        startCoreModules(app)
        StabilityService.init(app)
        // The arguments are 1000 total blocks, 300 free blocks and 250 available blocks. The
        // expected value uses the 250 available, not the 300 free, so this test tells the two
        // apart.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250)

        assertEquals(250L * ShadowStatFs.BLOCK_SIZE, StabilityPlugin.GetAvailableDiskMemoryBytes())
    }
}
