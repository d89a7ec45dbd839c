/*
 * Checks the Unity-facing getters of the identification plugin and its EUID setter. The ad id and
 * installation id getters block until their ids arrive, so each one runs on its own single-thread
 * executor while the test thread keeps running the main-looper tasks that deliver those ids. The
 * app id and EUID calls return at once and are called directly.
 */
package com.lorrafen.identification.unity

import advertising.AdIdProvider
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.installations.FirebaseInstallations
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class IdentificationPluginTest {

    /** Unity calls from its own thread; the blocking getters wait for ids delivered on the main thread. */
    private fun <T> fromUnityThread(call: () -> T): T {
        // A getter called on the test thread would block the same thread that has to idle the main
        // looper, so its wait could never end.
        val result = Executors.newSingleThreadExecutor().submit(Callable(call))
        while (!result.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // get() rethrows any exception from the getter, wrapped in an ExecutionException.
        return result.get()
    }

    @Test
    fun gettersAndSetEuid() {
        // The ad id provider is created with the test Application before either getter reads from
        // it.
        AdIdProvider.getInstance(RuntimeEnvironment.getApplication())

        assertEquals(AdvertisingIdClient.AD_ID, fromUnityThread { IdentificationPlugin.GetAdvertisingId() })
        assertEquals(FirebaseInstallations.INSTALLATION_ID, fromUnityThread { IdentificationPlugin.GetInstallationId() })
        assertEquals("nonogram-color", IdentificationPlugin.GetEasyAppId())

        IdentificationPlugin.SetEuid("unity-euid")
        assertEquals("unity-euid", IdentificationPlugin.GetEuid())
        // An empty EUID never clears the stored one.
        IdentificationPlugin.SetEuid("")
        assertEquals("unity-euid", IdentificationPlugin.GetEuid())
    }
}
