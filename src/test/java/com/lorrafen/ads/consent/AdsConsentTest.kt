/*
 * Builds ConsentController against a stub ConsentFacade, whose consent stream is a
 * BehaviorSubject, and a CompletableSubject that stands for MoPub finishing its start. The test
 * checks the AdMob npa bundle before MoPub starts. It then completes the subject, pushes a new
 * ConsentInfo, and polls the main looper until MoPub's consent status follows each change.
 */
package com.lorrafen.ads.consent

import android.os.Looper
import com.lorrafen.consent.ConsentFacade
import com.lorrafen.consent.ConsentInfo
import com.lorrafen.region.Region
import com.mopub.common.MoPub
import com.mopub.common.privacy.ConsentStatus
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** B9 ads consent: AdMob gets its non-personalized flag at once, MoPub is granted or revoked only
 *  after it starts, and each later consent change reaches both. */
@RunWith(RobolectricTestRunner::class)
class AdsConsentTest {

    /**
     * A GDPR consent in the EU region where isAllowed is true only for the network names passed
     * in.
     */
    private fun consent(vararg allowed: String) = object : ConsentInfo {
        override val region = Region.EU
        override val isGdpr = true
        override val tcfString = "tcf"
        override val isCcpa = false
        override val ccpaString = "1---"
        override fun isAllowed(networkName: String) = networkName in allowed
    }

    /**
     * Polls for up to 5 s, idling the main looper every 20 ms, and fails if the condition still
     * does not hold.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun networksGetTheirConsent() {
        // A BehaviorSubject replays its latest value to each subscriber, so the controller sees
        // the MoPub-only consent when it subscribes.
        val infos = BehaviorSubject.createDefault<ConsentInfo>(consent("mopub"))
        val facade = object : ConsentFacade {
            // Throws, so the test fails if the controller ever reads the tracker.
            override val consentTracker get() = throw UnsupportedOperationException()
            override fun observeConsentInfo(): Observable<ConsentInfo> = infos
            override fun observeApplies(): Observable<Boolean> = Observable.just(true)
            override fun showConsentScreen() {}
            override fun showCcpaScreen() {}
            override fun showSettingsScreen() {}
            override fun observeShowRequests(): Observable<Unit> = Observable.never()
        }
        // Left incomplete until after the AdMob check, so MoPub consent can only be applied once
        // MoPub has started.
        val moPubStarted = CompletableSubject.create()
        ConsentController(RuntimeEnvironment.getApplication(), facade, moPubStarted)

        // AdMob is not allowed, so npa is "1". The CCPA string is passed through unchanged.
        val npa = GooglePlayServicesAdapterConfiguration.getNpaBundle()
        assertEquals("1", npa.getString("npa"))
        assertEquals("1---", npa.getString("IABUSPrivacy_String"))

        val moPub = MoPub.getPersonalInformationManager()
        // Completing the subject lets the controller apply MoPub consent. MoPub is allowed, so the
        // status becomes EXPLICIT_YES.
        moPubStarted.onComplete()
        waitFor { moPub.personalInfoConsentStatus == ConsentStatus.EXPLICIT_YES }

        // New consent allows only AdMob: MoPub is revoked and npa drops to "0".
        infos.onNext(consent("admob"))
        waitFor { moPub.personalInfoConsentStatus == ConsentStatus.EXPLICIT_NO }
        assertEquals("0", GooglePlayServicesAdapterConfiguration.getNpaBundle().getString("npa"))
    }
}
