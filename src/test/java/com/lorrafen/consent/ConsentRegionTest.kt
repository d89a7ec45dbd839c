/*
 * Starts the whole app with the consent service answering US_CA and records every consent request
 * state the manager emits. Starting the manager is expected to accept CCPA in its cache without
 * asking and to emit SHOW_EASY_CONSENT. Once the config's CCPA status is set to accepted, a
 * refresh is expected to emit FINISH.
 */
package com.lorrafen.consent

import com.lorrafen.consent.state.ccpa.CcpaState
import com.lorrafen.region.Region
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A California user detected by the consent flow has CCPA accepted without being asked, and gets no ads screen. */
@RunWith(RobolectricTestRunner::class)
class ConsentRegionTest {

    @Test
    fun californiaAcceptsCcpaAndSkipsTheAdsScreen() {
        startApp("US_CA")
        val manager = ConsentController.get().consentSource
        // Subscribing before start() records every state emitted while the manager starts.
        val states = manager.observeConsentEvents().test()
        manager.start().blockingAwait()
        waitFor("CCPA accepted") { manager.consentCache.state == CcpaState.ACCEPTED }
        assertEquals(Region.US_CA, ConsentController.get().regionConfig.region)
        assertEquals(ConsentRequestState.SHOW_EASY_CONSENT, states.values().last())
        manager.consentConfig.state = com.lorrafen.consent.ccpa.CcpaStatus.ACCEPTED
        manager.refreshConsent()
        assertEquals(ConsentRequestState.FINISH, states.values().last())
    }
}
