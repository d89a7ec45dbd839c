package com.lorrafen.consent

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.lorrafen.consent.setup.ConsentWebFragment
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
        h.launch(Intent(h.app, Activity::class.java))
        ConsentPlugin.SubscribeOnDeleteUserData()
        ConsentPlugin.ShowPrivacySettings()
        val page = h.awaitFragment<ConsentWebFragment>()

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
