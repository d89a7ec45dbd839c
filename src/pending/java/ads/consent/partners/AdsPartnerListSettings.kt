package ads.consent.partners

import tc.Preference

internal interface AdsPartnerListSettings {
    /**
     * Last partner list version that was signalled; it is compared against VERSION.
     */
    val adsPartnerListVersion: Preference<Int>
}
