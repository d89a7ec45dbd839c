/*
 * Keeps the latest consent info from the facade's stream and writes personalized_ads as 1 when
 * that consent allows the network's value, otherwise 0.
 */
package ads.info

import app.analytics.events.Event
import com.lorrafen.consent.ConsentFacade
import com.lorrafen.consent.ConsentInfo as AdsConsent
import com.lorrafen.ads.AdNetwork

/**
 * Adds information about personalized ads for event.
 */
class PersonalizedAdsInfo(consent: ConsentFacade) {

    /**
     * This is reassigned on every emission. At least one emission must arrive before
     * addPersonalizedAds runs, or the lateinit read throws.
     */
    private lateinit var consentAds: AdsConsent

    init {
        consent.observeConsentInfo()
            .subscribe { consentAds = it }
    }

    fun addPersonalizedAds(eventBuilder: Event.NamedEventBuilder, adNetwork: AdNetwork) {
        val personalizedAdsValue =
            if (consentAds.isAllowed(adNetwork.value)) 1 else 0
        eventBuilder.putInt("personalized_ads", personalizedAdsValue)
    }
}
