package com.lorrafen.consent

import android.os.Looper
import com.lorrafen.consent2.unity.ConsentPlugin
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeleteUserDataTest {

    /** U10: a privacy state update that the user makes asks the game to delete the user's data; the page closes once the game has done it. */
    @Test
    fun privacyUpdateWaitsForTheGameToDeleteTheUserData() {
        val h = startApp("EU")
        val page = h.showPrivacySettings { ConsentPlugin.SubscribeOnDeleteUserData() }

        page.js("updateConsent", "on")
        waitFor("EDeleteUserData sent") { "EDeleteUserData" in unityMessages }
        page.js("continueSetup")
        shadowOf(Looper.getMainLooper()).idle()
        val screen = h.current!!
        assertFalse(screen.isFinishing)
        ConsentPlugin.DeleteUserDataFinished()
        waitFor("privacy settings closed") { screen.isFinishing }
    }
}
