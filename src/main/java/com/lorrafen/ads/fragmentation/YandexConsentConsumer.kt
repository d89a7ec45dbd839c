/*
 * Passes the yes/no answer to Yandex ads as user consent and always refuses location consent.
 */
package com.lorrafen.ads.fragmentation

import com.yandex.mobile.ads.common.MobileAds

internal object YandexConsentConsumer : (Boolean) -> Unit {

    override fun invoke(accepted: Boolean) {
        MobileAds.setUserConsent(accepted)
        MobileAds.setLocationConsent(false)
    }
}
