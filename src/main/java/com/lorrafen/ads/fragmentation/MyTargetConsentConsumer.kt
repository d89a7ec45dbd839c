/*
 * Applies one yes/no answer to myTarget as both its general user consent and its CCPA consent.
 */
package com.lorrafen.ads.fragmentation

import com.my.target.common.MyTargetPrivacy

internal object MyTargetConsentConsumer : (Boolean) -> Unit {

    override fun invoke(accepted: Boolean) {
        MyTargetPrivacy.setUserConsent(accepted)
        MyTargetPrivacy.setCcpaUserConsent(accepted)
    }
}
