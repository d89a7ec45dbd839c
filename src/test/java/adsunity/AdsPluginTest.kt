package adsunity

import com.lorrafen.ads.unity.AdsPlugin
import com.lorrafen.consent.ConsentController
import com.lorrafen.consent.ccpa.CcpaStatus
import com.lorrafen.consent.startApp
import com.lorrafen.consent.unityMessages
import com.lorrafen.consent.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsPluginTest {

    /** U11: the game starts the ads through the plug-in and hears when the start is over (after the consent flow). */
    @Test
    fun adsInitSendsSdkInitialized() {
        startApp("OTHER")
        AdsPlugin.AdsInit("{\"logs\":true}")
        val consent = ConsentController.get().consentSource
        consent.start().blockingAwait()
        consent.consentConfig.state = CcpaStatus.ACCEPTED // terms accepted: the consent flow ends
        consent.refreshConsent()
        waitFor("EASdkInitialized sent") { "EASdkInitialized" in unityMessages }
    }
}
